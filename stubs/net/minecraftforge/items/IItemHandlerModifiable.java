// Stand-in of Forge 47's IItemHandlerModifiable, for the stand-in host in stubs/.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
