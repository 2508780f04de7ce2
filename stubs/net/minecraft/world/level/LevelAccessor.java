// Stand-in of Minecraft 1.20.1's LevelAccessor, for the stand-in host in stubs/.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {}
