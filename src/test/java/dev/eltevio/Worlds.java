package dev.eltevio;

import dev.eltevio.pipe.PipeBlockEntity;
import dev.eltevio.pipe.SideConfig;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Test helper: loads the mod once per JVM in the stand-in host and builds small worlds through it. */
public final class Worlds {
    private static boolean loaded;

    public static synchronized void load(Dist dist, boolean mekanism, Path gameDir) {
        if (loaded) return;
        try {
            ModLoader.load(dist, mekanism, gameDir);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        loaded = true;
    }

    public static void load() { load(Dist.CLIENT, false, Path.of("target/no-config")); }

    public static final StoreBlock CHEST = new StoreBlock("Chest", true, false, false, false);
    public static final StoreBlock TANK = new StoreBlock("Tank", false, true, false, false);
    public static final StoreBlock BATTERY = new StoreBlock("Battery", false, false, true, false);
    public static final StoreBlock GAS = new StoreBlock("Gas Tank", false, false, false, true);

    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = level.join();

    public Worlds() { player.m_6034_(0.5, 1, 0.5); }

    public static BlockPos at(int x) { return new BlockPos(x, 0, 0); }

    public StoreBlock.Entity store(BlockPos pos, StoreBlock block) {
        level.m_7731_(pos, block.m_49966_(), 3);
        return (StoreBlock.Entity) level.m_7702_(pos);
    }

    /** The player uses {@code held} at a point of the block at pos, clicking its top face. */
    public InteractionResult use(ItemStack held, BlockPos pos, Vec3 at) { return use(held, pos, at, Direction.UP); }

    public InteractionResult use(ItemStack held, BlockPos pos, Vec3 at, Direction face) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, held);
        return player.use(new BlockHitResult(at, face, pos, false));
    }

    /** The player places a pipe at pos with the pipe item. */
    public PipeBlockEntity pipe(BlockPos pos) {
        use(new ItemStack(ElteVio.PIPE_ITEM.get()), pos, center(pos));
        return (PipeBlockEntity) level.m_7702_(pos);
    }

    /** The player uses the wrench on the pipe's arm toward {@code side}, or where that arm would be. */
    public InteractionResult wrench(BlockPos pipe, Direction side) {
        return use(new ItemStack(ElteVio.WRENCH.get()), pipe, center(pipe).m_82549_(Vec3.m_82528_(side.m_122436_()).m_82490_(0.4)), side);
    }

    public static Vec3 center(BlockPos p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }

    /** Sets a side's mode as a saved setting would. */
    public static void mode(PipeBlockEntity pipe, Direction side, SideConfig.Mode mode) {
        pipe.side(side).mode = mode;
        pipe.configChanged();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) level.tick(); }

    public static int count(StoreBlock.Entity store, Item item) {
        int n = 0;
        for (int s = 0; s < store.items.getSlots(); s++)
            if (store.items.getStackInSlot(s).m_41720_() == item) n += store.items.getStackInSlot(s).m_41613_();
        return n;
    }
}
