// Stand-in of Minecraft 1.20.1's BlockBehaviour, for the stand-in host in stubs/: the block
// callbacks the host's level makes, with Minecraft's defaults.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    public final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos npos) { return state; }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos neighbor, boolean moving) {}
    public void onNeighborChange(BlockState state, LevelReader level, BlockPos pos, BlockPos neighbor) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}

    /** Removes the block entity when the block changes to another. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    /**
     * Always a full cube, whereas Minecraft uses the block's shape, or none for blocks without
     * collision.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83048_(0, 0, 0, 1, 1, 1); }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * Always 0.2, whereas Minecraft gives 1.0 unless the collision shape is a full block.
     */
    public float m_7749_(BlockState s, BlockGetter l, BlockPos p) { return 0.2F; }
    public boolean m_7420_(BlockState s, BlockGetter l, BlockPos p) { return false; }

    public static class Properties {
        /**
         * Null until set, whereas Minecraft's properties start with the stone sound.
         */
        public SoundType sound;

        public static Properties m_284310_() { return new Properties(); }

        /**
         * These setters drop their argument, so the settings have no effect here.
         */
        public Properties m_284180_(MapColor c) { return this; }
        public Properties m_60978_(float s) { return this; }
        public Properties m_60918_(SoundType s) { sound = s; return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60924_(StatePredicate p) { return this; }
        public Properties m_60960_(StatePredicate p) { return this; }
        public Properties m_60971_(StatePredicate p) { return this; }
        public Properties m_278166_(PushReaction r) { return this; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }
}
