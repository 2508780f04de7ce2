// Stand-in of Forge 47's ItemHandlerHelper, for the stand-in host in stubs/.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /** Inserts into slots holding the same item first, then into empty ones; returns the rest. */
    public static ItemStack insertItemStacked(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.m_41619_()) return stack;
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < dest.getSlots() && !stack.m_41619_(); i++)
                if ((pass == 1) == dest.getStackInSlot(i).m_41619_()
                        && (pass == 1 || ItemStack.m_150942_(dest.getStackInSlot(i), stack)))
                    stack = dest.insertItem(i, stack, simulate);
        return stack;
    }
}
