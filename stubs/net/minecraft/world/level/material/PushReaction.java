// Stand-in of Minecraft 1.20.1's PushReaction, for the stand-in host in stubs/.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, BLOCK }
