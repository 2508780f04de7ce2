// Stand-in of Minecraft 1.20.1's Level, for the stand-in host in stubs/: block states (air where
// nothing is set), block entities, neighbour and shape updates as setBlock's flags ask,
// scheduled ticks, block entity tickers, game time, redstone put by the host, and the sounds and
// dropped stacks recorded for a caller to read.
package net.minecraft.world.level;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    protected final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private final List<Object[]> scheduled = new ArrayList<>();
    private final Set<BlockPos> signals = new HashSet<>();
    private final RandomSource random = new RandomSource();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    @Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return entities.get(pos); }
    /**
     * Every position counts as loaded, unlike Minecraft, which says false outside loaded chunks.
     */
    public boolean m_46749_(BlockPos pos) { return true; }
    public long m_46467_() { return gameTime; }
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this); }

    /** Host: puts (or takes away) a redstone signal at a position. */
    public void setSignal(BlockPos pos, boolean on) { if (on) signals.add(pos); else signals.remove(pos); }

    /**
     * Only host-set signals on the six neighbours count, whereas Minecraft asks each neighbouring
     * block what power it sends.
     */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) if (signals.contains(pos.m_121945_(d))) return true;
        return false;
    }

    /**
     * There is no recursion cap, unlike Minecraft, which stops nested neighbour shape updates
     * after 512 levels.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) states.remove(pos); else states.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (!old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = entities.get(pos);
            if (be == null) {
                be = eb.m_142194_(pos, state);
                if (be != null) { be.m_142339_(this); entities.put(pos, be); }
            } else be.m_155250_(state);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if (!f_46443_ && (flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                ns.m_60734_().m_6861_(ns, this, np, state.m_60734_(), pos, false);
            }
        }
        if (!f_46443_ && (flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState next = ns.m_60734_().m_7417_(ns, d.m_122424_(), m_8055_(pos), this, np, pos);
                if (next != ns) m_7731_(np, next, flags & ~33);
            }
        }
        return true;
    }

    /**
     * Always sets air with flags 3, whereas Minecraft puts back the fluid's block and adds flag 64
     * when moving.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    /** Breaks the block, dropping what its loot table names when asked to. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (drop && id != null) {
            // Only item entries count, one stack each, with conditions, functions and counts
            // ignored, and the stacks go to drops where Minecraft spawns item entities.
            var in = Level.class.getResourceAsStream("/data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json");
            if (in != null) {
                for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("pools"))
                    for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries"))
                        if (e.getAsJsonObject().get("type").getAsString().equals("minecraft:item"))
                            drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.getAsJsonObject().get("name").getAsString()))));
            }
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = entities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** A block entity changed: its neighbours hear of it. */
    public void m_46717_(BlockPos pos, Block block) {
        // All six neighbours hear it, whereas Forge tells only the four horizontal ones.
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            ns.m_60734_().onNeighborChange(ns, this, np, pos);
        }
    }

    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    /**
     * Repeat calls add repeat entries, whereas Minecraft keeps one pending tick per position and
     * block.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) { scheduled.add(new Object[]{pos, block, gameTime + delay}); }

    /** One game tick: due scheduled ticks, then every block entity's ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        List<Object[]> due = new ArrayList<>();
        for (Iterator<Object[]> it = scheduled.iterator(); it.hasNext(); ) {
            Object[] s = it.next();
            if ((long) s[2] <= gameTime) { due.add(s); it.remove(); }
        }
        for (Object[] s : due) {
            BlockState st = m_8055_((BlockPos) s[0]);
            if (st.m_60734_() == s[1]) st.m_60734_().m_213897_(st, (ServerLevel) this, (BlockPos) s[0], random);
        }
        for (BlockEntity be : new ArrayList<>(entities.values())) {
            BlockState st = be.m_58900_();
            if (be.m_58901_() || !(st.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker t = eb.m_142354_(this, st, be.m_58903_());
            if (t != null) t.m_155252_(this, be.m_58899_(), st, be);
        }
    }
}
