// Stand-in of Minecraft 1.20.1's TooltipFlag, for the stand-in host in stubs/.
package net.minecraft.world.item;

public interface TooltipFlag {}
