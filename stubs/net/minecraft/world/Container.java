// Stand-in of Minecraft 1.20.1's Container, for the stand-in host in stubs/.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack m_8020_(int slot);
    void m_6836_(int slot, ItemStack stack);
    default void m_6596_() {}
    default int m_6893_() { return 64; }
}
