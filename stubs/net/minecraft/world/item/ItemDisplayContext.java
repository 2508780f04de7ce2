// Stand-in of Minecraft 1.20.1's ItemDisplayContext, for the stand-in host in stubs/.
package net.minecraft.world.item;

public enum ItemDisplayContext { FIXED }
