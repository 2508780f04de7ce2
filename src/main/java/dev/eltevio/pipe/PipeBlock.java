/*
 * Defines the pipe block, whose block state stores one connection value for each of the six sides.
 * A side's value comes from whether either end of that side was severed, whether the neighbour is
 * a pipe, and whether the neighbour's block entity offers an item, fluid, energy or chemical
 * handler on the facing face. Placement, neighbour updates and scheduled ticks all recompute sides
 * through connection and withConnections, and real changes, placements and removals call
 * Network.changed. The same side values build the cached shape and let sideHit work out which arm
 * a wrench click targets. Wrench clicks dismantle the pipe, open a side's menu, or sever and
 * restore links through setDisabled.
 */
package dev.eltevio.pipe;

import dev.eltevio.ElteVio;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

/** The pipe: a small core, an arm on every connected side, and a flange where an arm meets a block. */
public class PipeBlock extends BaseEntityBlock {

    /**
     * One enum property per direction, keyed by that direction; the state definition, default
     * state, shapes and conn all read through this map, and the static block below fills it at
     * class initialisation, before any constructor runs.
     */
    public static final Map<Direction, EnumProperty<ConnectionType>> PROPS = new EnumMap<>(Direction.class);

    static {
        for (Direction d : Direction.values()) PROPS.put(d, EnumProperty.m_61587_(d.m_7912_(), ConnectionType.class));
    }

    /**
     * Used both as the block's sound type and, in the wrench handler, as the source of the
     * dismantle sound.
     */
    public static final SoundType SOUND = new SoundType(1.0F, 1.25F,
        SoundEvents.f_144117_, SoundEvents.f_11987_, SoundEvents.f_11986_,
        SoundEvents.f_11985_, SoundEvents.f_11984_);

    public PipeBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283808_)
            .m_60978_(0.4F)
            .m_60918_(SOUND)
            .m_60955_()
            // Never treated as a solid, opaque block.
            .m_60924_((s, l, p) -> false)
            .m_60960_((s, l, p) -> false)
            .m_60971_((s, l, p) -> false)
            .m_278166_(PushReaction.BLOCK));
        // Starts from the definition's base state and sets every side to NONE, so a pipe shows no
        // arms until placement or a refresh computes them.
        BlockState def = this.f_49792_.m_61090_();
        for (EnumProperty<ConnectionType> p : PROPS.values()) def = def.m_61124_(p, ConnectionType.NONE);
        m_49959_(def);
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        PROPS.values().forEach(b::m_61104_);
    }

    /* === connection logic === */

    /** The connection stored in the state on that side; NONE for anything but a pipe. */
    public static ConnectionType conn(BlockState state, Direction d) {
        // Checking for PipeBlock first lets callers pass any state, such as a menu testing a
        // position whose block was replaced, without asking for a property that state lacks.
        return state.m_60734_() instanceof PipeBlock ? state.m_61143_(PROPS.get(d)) : ConnectionType.NONE;
    }

    /** Severed side > adjacent pipe > adjacent item/fluid/energy/chemical holder > nothing. */
    public static ConnectionType connection(BlockGetter level, BlockPos pos, Direction d) {
        // A side severed at this end overrides everything else, even a neighbour that would
        // otherwise connect.
        if (level.m_7702_(pos) instanceof PipeBlockEntity pe && pe.side(d).disabled) return ConnectionType.NONE;
        BlockPos np = pos.m_121945_(d);
        if (level.m_8055_(np).m_60734_() instanceof PipeBlock) {
            // A neighbouring pipe counts only if its facing side is not severed either; because
            // each end checks both flags, the two pipes always agree on whether the link exists.
            if (level.m_7702_(np) instanceof PipeBlockEntity ne && ne.side(d.m_122424_()).disabled) return ConnectionType.NONE;
            return ConnectionType.PIPE;
        }
        BlockEntity be = level.m_7702_(np);
        // For a non-pipe holder the question is asked about the face looking back at this pipe: a
        // chest to the east is asked about its west face.
        if (be != null && !(be instanceof PipeBlockEntity) && holdsSomething(be, d.m_122424_())) return ConnectionType.BLOCK;
        return ConnectionType.NONE;
    }

    /** Does this neighbour hold something a pipe could carry on that face? */
    static boolean holdsSomething(BlockEntity be, Direction side) {
        try {
            // The checks run item, fluid, energy and then chemical, stopping at the first that is
            // present; anything thrown by the neighbour's capability code counts as not holding
            // anything.
            return be.getCapability(ForgeCapabilities.ITEM_HANDLER, side).isPresent()
                || be.getCapability(ForgeCapabilities.FLUID_HANDLER, side).isPresent()
                || be.getCapability(ForgeCapabilities.ENERGY, side).isPresent()
                || MekCompat.holds(be, side);
        } catch (Throwable t) { return false; /* a quirky neighbour: just don't connect */ }
    }

    public static BlockState withConnections(BlockGetter level, BlockPos pos, BlockState state) {
        // Setting a property to its current value yields the same shared state instance, so
        // callers can use != on the result to detect a real change.
        for (Direction d : Direction.values()) state = state.m_61124_(PROPS.get(d), connection(level, pos, d));
        return state;
    }

    @Nullable @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // Placement starts from the all-NONE default state and fills in every side from the world
        // around the target position.
        return withConnections(ctx.m_43725_(), ctx.m_8083_(), m_49966_());
    }

    @Override public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos npos) {
        // Only the side facing the updated neighbour is recomputed, and Network.changed fires only
        // when that side's value actually differs.
        BlockState next = state.m_61124_(PROPS.get(dir), connection(level, pos, dir));
        if (next != state) Network.changed();
        return next;
    }

    /** A neighbour changed: recompute every connection right away. */
    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos neighbor, boolean moving) {
        super.m_6861_(state, level, pos, block, neighbor, moving);
        // Client levels do nothing here; connections are recomputed on the server and reach
        // clients through the state written in refresh.
        if (level.f_46443_) return;
        refresh(level, pos);
    }

    /** A neighbouring block entity changed, and its capabilities may have too: refresh on the next tick. */
    @Override public void onNeighborChange(BlockState state, LevelReader level, BlockPos pos, BlockPos neighbor) {
        // The recompute is deferred by one tick through the scheduler, and since this hook only
        // gets a LevelReader, readers that are not a server-side Level are ignored.
        if (level instanceof Level l && !l.f_46443_) l.m_186460_(pos, this, 1);
    }

    /**
     * The tick scheduled by onNeighborChange ends up here and recomputes all six sides.
     */
    @Override public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { refresh(level, pos); }

    public static void refresh(Level level, BlockPos pos) {
        BlockState current = level.m_8055_(pos);
        // Returns quietly if the position no longer holds a pipe, which matters because
        // setDisabled also refreshes the neighbour position, and that position may hold any block.
        if (!(current.m_60734_() instanceof PipeBlock)) return;
        BlockState next = withConnections(level, pos, current);
        if (next != current) {
            level.m_7731_(pos, next, 3);
            Network.changed();
        }
    }

    @Override public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.m_6807_(state, level, pos, oldState, moved);
        // Only a placement where the old state was a different block counts as a network change;
        // state-only updates are already reported by refresh and the neighbour hook.
        if (!oldState.m_60713_(this)) Network.changed();
    }

    /** Removal by any means drops the upgrades, unless the block stays the same. */
    @Override public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A replacement with the same block, such as a connection update, keeps the block entity
        // and its upgrades. The upgrades drop before super runs, while the block entity can still
        // be reached.
        if (!oldState.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof PipeBlockEntity pe) pe.dropUpgrades(level, pos);
            Network.changed();
        }
        super.m_6810_(oldState, level, pos, newState, moved);
    }

    /* === shapes === */

    public static final double CORE_MIN = 5.5 / 16, CORE_MAX = 10.5 / 16;

    /** A box for one arm: from {@code a} (outer end) to {@code b} (inner end) along {@code d}, {@code min} to {@code max} across it. */
    static VoxelShape armBox(Direction d, double a, double b, double min, double max) {
        // Coordinates are in sixteenths of a block. For NORTH, WEST and DOWN the arm runs from a
        // to b off the low face, while the opposite directions mirror both ends as 16 minus the
        // value, so armBox(EAST, 0, 5.5, ...) spans x 10.5 to 16.
        return switch (d) {
            case NORTH -> m_49796_(min, min, a, max, max, b);
            case SOUTH -> m_49796_(min, min, 16 - b, max, max, 16 - a);
            case WEST  -> m_49796_(a, min, min, b, max, max);
            case EAST  -> m_49796_(16 - b, min, min, 16 - a, max, max);
            case DOWN  -> m_49796_(min, a, min, max, b, max);
            case UP    -> m_49796_(min, 16 - b, min, max, 16 - a, max);
        };
    }

    /**
     * The core spans 5.5 to 10.5 sixteenths on every axis, a cube five sixteenths wide.
     */
    private static final VoxelShape CORE = m_49796_(CORE_MIN * 16, CORE_MIN * 16, CORE_MIN * 16, CORE_MAX * 16, CORE_MAX * 16, CORE_MAX * 16);
    private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> FLANGES = new EnumMap<>(Direction.class);

    static {
        for (Direction d : Direction.values()) {
            // Each arm runs from the block face to the core face with the core's own
            // cross-section, so arm and core meet flush.
            ARMS.put(d, armBox(d, 0, CORE_MIN * 16, CORE_MIN * 16, CORE_MAX * 16));
            // A flange is two plates: one sixteenth deep and 8 wide against the face, then 1.5
            // deep and 6.5 wide, both wider than the 5-wide arm.
            FLANGES.put(d, Shapes.m_83110_(
                armBox(d, 0, 1, 4, 12),   // foot: the plate against the block
                armBox(d, 1, 2.5, 4.75, 11.25)));
        }
    }

    /**
     * Keys are compared by identity, which works because each state combination is a single shared
     * instance, so the cache holds at most one entry per state.
     */
    private static final Map<BlockState, VoxelShape> SHAPES = new IdentityHashMap<>();

    static VoxelShape shapeOf(BlockState state) {
        // IdentityHashMap is not thread-safe, so one lock covers both the lookup and the shape
        // build.
        synchronized (SHAPES) {
            return SHAPES.computeIfAbsent(state, s -> {
                VoxelShape shape = CORE;
                for (Direction d : Direction.values()) {
                    ConnectionType c = s.m_61143_(PROPS.get(d));
                    // Any connection adds the arm, but only BLOCK also adds the flange, so a side
                    // joined to another pipe has a bare arm.
                    if (c != ConnectionType.NONE) shape = Shapes.m_83110_(shape, ARMS.get(d));
                    if (c == ConnectionType.BLOCK) shape = Shapes.m_83110_(shape, FLANGES.get(d));
                }
                return shape.m_83296_();
            });
        }
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shapeOf(state); }

    // The arm the hit landed on; hits on the core fall back to the hit face.
    public static Direction sideHit(BlockState state, BlockPos pos, BlockHitResult hit) {
        // Shifts the hit point into block-local coordinates, 0 to 1 on each axis, the same units
        // as the shape boxes.
        Vec3 v = hit.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        double e = 1.0E-4;
        for (Direction d : Direction.values()) {
            if (conn(state, d) == ConnectionType.NONE) continue;
            VoxelShape arm = conn(state, d) == ConnectionType.BLOCK ? Shapes.m_83110_(ARMS.get(d), FLANGES.get(d)) : ARMS.get(d);
            for (AABB b : arm.m_83299_()) {
                // An arm matches when the point lies inside one of its boxes grown by e but
                // outside the core shrunk by e, so points on the core's own surface fall through.
                // Directions are tried in enum order and the first match wins.
                if (b.m_82400_(e).m_82390_(v) && !CORE.m_83215_().m_82400_(-e).m_82390_(v)) return d;
            }
        }
        return hit.m_82434_();
    }

    /* === rendering === */

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override public float m_7749_(BlockState s, BlockGetter l, BlockPos p) { return 1.0F; }
    @Override public boolean m_7420_(BlockState s, BlockGetter l, BlockPos p) { return true; }

    /* === interaction === */

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything other than a wrench in the used hand passes, leaving the click to normal
        // handling.
        if (!(player.m_21120_(hand).m_41720_() instanceof WrenchItem)) return InteractionResult.PASS;
        // The client only reports success; every wrench effect happens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof PipeBlockEntity pipe)) return InteractionResult.PASS;

        if (player.m_6144_()) {
            // Wrench dismantling: drops the pipe item and the installed upgrades.
            pipe.dropUpgrades(level, pos);
            level.m_7471_(pos, false);
            // Players with the checked ability flag set get no pipe item; others get one in their
            // inventory, or dropped at the block centre if it does not fit.
            if (!player.m_150110_().f_35937_) {
                ItemStack drop = new ItemStack(ElteVio.PIPE_ITEM.get());
                if (!player.m_150109_().m_36054_(drop)) Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
            }
            level.m_5594_(null, pos, SOUND.m_56775_(), SoundSource.BLOCKS, 0.8F, 1.3F);
            return InteractionResult.CONSUME;
        }

        // The targeted side comes from the arm under the cursor rather than the clicked face, so
        // an arm can be picked from any angle.
        Direction side = sideHit(state, pos, hit);
        ConnectionType sideConn = conn(state, side);
        if (sideConn == ConnectionType.BLOCK) {
            // An arm facing a block: open that side's settings.
            if (player instanceof ServerPlayer sp) {
                // Writes the position and then the side index, the order in which
                // PipeMenu.fromNetwork reads them back on the client.
                NetworkHooks.openScreen(sp, new PipeMenu.Provider(pos, side), buf -> { buf.m_130064_(pos); buf.writeByte(side.m_122411_()); });
            }
            level.m_5594_(null, pos, SoundEvents.f_11744_, SoundSource.BLOCKS, 0.5F, 1.6F);
            return InteractionResult.CONSUME;
        }
        if (sideConn == ConnectionType.PIPE) {
            // An arm to another pipe: sever it.
            setDisabled(level, pos, side, true);
            player.m_5661_(Component.m_237115_("message.eltevio.disconnected"), true);
        } else {
            // No arm here: reconnect if either end was severed.
            boolean dead = pipe.side(side).disabled;
            if (level.m_7702_(pos.m_121945_(side)) instanceof PipeBlockEntity np && np.side(side.m_122424_()).disabled) dead = true;
            // A side with no arm and no flag at either end, such as open air or a block without
            // handlers, is left as it is.
            if (!dead) return InteractionResult.CONSUME; // nothing to connect
            setDisabled(level, pos, side, false);
            player.m_5661_(Component.m_237115_("message.eltevio.connected"), true);
        }
        level.m_5594_(null, pos, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.6F, 1.4F);
        return InteractionResult.CONSUME;
    }

    /** Sever a connection at this end, or restore it at both ends; then refresh both positions. */
    public static void setDisabled(Level level, BlockPos pos, Direction d, boolean value) {
        if (level.m_7702_(pos) instanceof PipeBlockEntity pe) pe.setDisabled(d, value);
        BlockPos np = pos.m_121945_(d);
        // When severing, the neighbour's flag is written only if it is already set, so severing
        // changes only this end; restoring clears both ends. Refreshing both positions lets both
        // states gain or lose the arm together.
        if (level.m_7702_(np) instanceof PipeBlockEntity ne && (!value || ne.side(d.m_122424_()).disabled)) ne.setDisabled(d.m_122424_(), value);
        refresh(level, pos); refresh(level, np);
        Network.changed();
    }

    /* === block entity === */

    @Nullable @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new PipeBlockEntity(pos, state); }

    @Nullable @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so PipeBlockEntity.serverTick runs only on the server.
        if (level.f_46443_) return null;
        // Returns null for any other block entity type, so the ticker only ever gets a pipe.
        return m_152132_(type, ElteVio.PIPE_BE.get(), (l, p, s, be) -> PipeBlockEntity.serverTick(l, p, s, be));
    }
}
