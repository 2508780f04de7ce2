// Stand-in of Minecraft 1.20.1's BlockPlaceContext, for the stand-in host in stubs/: the block goes
// against the clicked face, or into the clicked position when that is air.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext ctx) { super(ctx.m_43723_(), net.minecraft.world.InteractionHand.MAIN_HAND, ctx.hit); }

    @Override public BlockPos m_8083_() {
        BlockPos clicked = hit.m_82425_();
        return m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(hit.m_82434_());
    }
}
