// Stand-in of Forge 47's SlotItemHandler, for the stand-in host in stubs/.
package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler handler;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) { super(null, index, x, y); this.handler = handler; }

    @Override public ItemStack m_7993_() { return handler.getStackInSlot(containerSlot); }
    @Override public void m_5852_(ItemStack stack) { ((IItemHandlerModifiable) handler).setStackInSlot(containerSlot, stack); }
    @Override public void m_6654_() {}
    /**
     * No empty-stack check here, unlike Forge, whose mayPlace rejects an empty stack.
     */
    @Override public boolean m_5857_(ItemStack stack) { return handler.isItemValid(containerSlot, stack); }
    @Override public int m_6641_() { return handler.getSlotLimit(containerSlot); }
}
