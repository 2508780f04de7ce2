/*
 * Builds the container menu for one side of a pipe: slot 0 is that side's upgrade slot, followed
 * by 27 main-inventory slots and 9 hotbar slots. The server creates it through Provider when a
 * wrench opens a side, and the client rebuilds it in fromNetwork from the position and side byte
 * that PipeBlock writes. The menu stays valid only while the block is a pipe with a BLOCK
 * connection on that side and the player is close enough, and shift-click moves upgrades between
 * slot 0 and the inventory.
 */
package dev.eltevio.pipe;

import dev.eltevio.ElteVio;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/** Menu for one block-facing side of a pipe: that side's upgrade slot and the player inventory. */
public class PipeMenu extends AbstractContainerMenu {

    public final BlockPos pos;
    public final Direction side;

    /* Layout constants shared with the screen. */
    public static final int WIDTH = 196;
    public static final int HEIGHT = 222;
    public static final int UPGRADE_X = 10, UPGRADE_Y = 106;
    public static final int INV_X = 18;

    public PipeMenu(int id, Inventory inv, BlockPos pos, Direction side) {
        super(ElteVio.PIPE_MENU.get(), id);
        this.pos = pos;
        this.side = side;

        // If the position holds no pipe block entity, a local six-slot handler limited to one item
        // per slot is used instead, so side indices 0 to 5 still address a slot, but that slot
        // belongs to no pipe.
        ItemStackHandler handler = inv.f_35978_.m_9236_().m_7702_(pos) instanceof PipeBlockEntity pe
            ? pe.upgrades() : new ItemStackHandler(6) {
            @Override public int getSlotLimit(int slot) { return 1; }
        };
        // The slot index is the side's index, so each of a pipe's six sides has its own slot in
        // the shared upgrade handler; the slot accepts only UpgradeItem stacks, one item at a
        // time.
        m_38897_(new SlotItemHandler(handler, side.m_122411_(), UPGRADE_X, UPGRADE_Y) {
            @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof UpgradeItem; }
            @Override public int m_6641_() { return 1; }
        });

        int invY = invY();
        // Inventory indices 9 to 35 form the three main rows, 18 pixels apart, starting at invY,
        // which is 140.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, 9 + row * 9 + col, INV_X + col * 18, invY + row * 18));
        // Hotbar indices 0 to 8 sit 58 pixels below invY, at y 198.
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, INV_X + col * 18, invY + 58));
    }

    /** Top of the player inventory, below the upgrade slot. */
    public static int invY() { return UPGRADE_Y + 34; }

    public static PipeMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the position and then the side byte, in the order PipeBlock wrote them, and maps
        // the byte back to a Direction.
        return new PipeMenu(id, inv, buf.m_130135_(), Direction.m_122376_(buf.readByte()));
    }

    @Nullable public PipeBlockEntity pipe(Player player) {
        // Returns null once the position no longer holds a pipe block entity.
        return player.m_9236_().m_7702_(pos) instanceof PipeBlockEntity pe ? pe : null;
    }

    @Override public boolean m_6875_(Player player) {
        // The menu closes once the block stops being a pipe, the side loses its BLOCK connection,
        // or the distance measure to the block centre exceeds 64.
        return player.m_9236_().m_8055_(pos).m_60734_() instanceof PipeBlock
            && PipeBlock.conn(player.m_9236_().m_8055_(pos), side) == ConnectionType.BLOCK
            && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    /** Shift-click moves the upgrade out to the inventory, or one upgrade from the inventory into the empty upgrade slot. */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index == 0) {
            // From the upgrade slot, the stack moves into indices 1 to the end with the reverse
            // flag set; if nothing moves, the empty stack stops the caller's shift-click loop.
            if (!m_38903_(stack, 1, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (stack.m_41720_() instanceof UpgradeItem) {
            // An upgrade goes in only while slot 0 is empty, and exactly one item is split off,
            // matching the slot's limit of one.
            if (f_38839_.get(0).m_6657_()) return ItemStack.f_41583_;
            ItemStack one = stack.m_41620_(1);
            f_38839_.get(0).m_5852_(one);
        } else {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared outright, otherwise it is marked changed; the copy
        // made before the move is what gets returned.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    /** Opens the menu for one side of a pipe. */
    public static final class Provider implements MenuProvider {

        private final BlockPos pos;
        private final Direction side;

        public Provider(BlockPos pos, Direction side) { this.pos = pos; this.side = side; }

        @Override public Component m_5446_() {
            return Component.m_237115_("screen.eltevio.pipe");
        }

        @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
            // Each open builds a new menu on the server for the stored position and side.
            return new PipeMenu(id, inv, pos, side);
        }
    }
}
