// Stand-in of Minecraft 1.20.1's RenderShape, for the stand-in host in stubs/.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
