// Stand-in of Minecraft 1.20.1's Inventory, for the stand-in host in stubs/: 36 slots, the first
// nine the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    public int f_35977_;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        f_35978_ = player;
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack m_36056_() { return items[f_35977_]; }

    /** Merges into like stacks, then empty slots; true when any of the stack went in. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
                ItemStack in = items[i];
                if (pass == 1 && in.m_41619_()) { items[i] = stack.m_41620_(stack.m_41613_()); continue; }
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int n = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                    in.m_41769_(n);
                    stack.m_41774_(n);
                }
            }
        return stack.m_41613_() < before;
    }
}
