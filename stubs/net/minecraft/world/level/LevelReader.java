// Stand-in of Minecraft 1.20.1's LevelReader, for the stand-in host in stubs/.
package net.minecraft.world.level;

public interface LevelReader extends BlockAndTintGetter {}
