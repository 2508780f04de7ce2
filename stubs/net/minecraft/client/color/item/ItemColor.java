// Stand-in of Minecraft 1.20.1's ItemColor, for the stand-in host in stubs/.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int m_92671_(ItemStack stack, int tint);
}
