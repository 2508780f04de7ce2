// Stand-in of Minecraft 1.20.1's BlockItem, for the stand-in host in stubs/: places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.sounds.SoundSource;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties props) { super(props); this.block = block; }

    public Block m_40614_() { return block; }

    @Override public InteractionResult m_6225_(UseOnContext use) {
        BlockPlaceContext ctx = new BlockPlaceContext(use);
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // Only air is placed into here, unlike Minecraft, which also places into replaceable
        // blocks.
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(ctx);
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = ctx.m_43723_();
        if (block.properties.sound != null) level.m_5594_(player, pos, block.properties.sound.m_56777_(), SoundSource.BLOCKS, 1, 1);
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        // This is always CONSUME here, while Minecraft returns SUCCESS on the client side.
        return InteractionResult.CONSUME;
    }
}
