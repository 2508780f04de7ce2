// Stand-in of Minecraft 1.20.1's Slot, for the stand-in host in stubs/.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /**
     * Private here, unlike Minecraft's Slot, where container is a public field.
     */
    private final Container container;
    protected final int containerSlot;
    public final int f_40220_, f_40221_;

    public Slot(Container container, int slot, int x, int y) { this.container = container; containerSlot = slot; f_40220_ = x; f_40221_ = y; }

    public ItemStack m_7993_() { return container.m_8020_(containerSlot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void m_5852_(ItemStack stack) { container.m_6836_(containerSlot, stack); m_6654_(); }
    public void m_6654_() { container.m_6596_(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    public int m_6641_() { return container.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
}
