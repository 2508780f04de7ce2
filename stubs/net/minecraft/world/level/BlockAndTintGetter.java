// Stand-in of Minecraft 1.20.1's BlockAndTintGetter, for the stand-in host in stubs/.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {}
