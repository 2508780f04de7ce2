// Stand-in of Minecraft 1.20.1's Blocks, for the stand-in host in stubs/: only air.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_());
}
