// Stand-in of Forge 47's ItemStackHandler, for the stand-in host in stubs/.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override public int getSlots() { return stacks.length; }
    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; onContentsChanged(slot); }
    @Override public int getSlotLimit(int slot) { return 64; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onContentsChanged(int slot) {}

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
        ItemStack in = stacks[slot];
        if (!in.m_41619_() && !ItemStack.m_150942_(in, stack)) return stack;
        int room = Math.min(getSlotLimit(slot), stack.m_41741_()) - in.m_41613_();
        if (room <= 0) return stack;
        int n = Math.min(room, stack.m_41613_());
        if (!simulate) {
            stacks[slot] = stack.m_255036_(in.m_41613_() + n);
            onContentsChanged(slot);
        }
        return stack.m_255036_(stack.m_41613_() - n);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack in = stacks[slot];
        int n = Math.min(amount, in.m_41613_());
        if (n <= 0) return ItemStack.f_41583_;
        if (!simulate) {
            stacks[slot] = in.m_255036_(in.m_41613_() - n);
            onContentsChanged(slot);
        }
        return in.m_255036_(n);
    }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128405_("Slot", i);
            items.add(stacks[i].m_41739_(t));
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", stacks.length);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        // Ignores the saved Size and keeps the current slot count, and calls no onLoad hook
        // afterwards, unlike Forge, which resizes the handler to the stored Size before reading
        // the items and then calls onLoad.
        Arrays.fill(stacks, ItemStack.f_41583_);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag t = items.m_128728_(i);
            int slot = t.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.m_41712_(t);
        }
    }
}
