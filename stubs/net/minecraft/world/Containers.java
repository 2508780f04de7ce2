// Stand-in of Minecraft 1.20.1's Containers, for the stand-in host in stubs/: a dropped stack is
// recorded on its level.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) { level.drops.add(stack); }
}
