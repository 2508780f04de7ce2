// Stand-in of Minecraft 1.20.1's Player, for the stand-in host in stubs/: a position, an
// inventory, a held item, sneaking, creative, the open menu and the messages received.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu f_36096_;
    public double x, y, z;
    public boolean sneaking;
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_6144_() { return sneaking; }
    /**
     * The off hand always holds nothing here, unlike Minecraft, which returns the off-hand slot.
     */
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.f_41583_; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20275_(double x, double y, double z) { return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z); }
    /**
     * This sets the menu to null, while Minecraft's Player falls back to its own inventory menu.
     */
    public void m_6915_() { f_36096_ = null; }
}
