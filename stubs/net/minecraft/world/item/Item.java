// Stand-in of Minecraft 1.20.1's Item, for the stand-in host in stubs/.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final boolean fireResistant;
    private final Rarity rarity;

    public Item(Properties p) { maxStackSize = p.maxStackSize; fireResistant = p.fireResistant; rarity = p.rarity; }

    @Override public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }
    public boolean m_41475_() { return fireResistant; }
    /**
     * The stack is ignored here, while Minecraft raises the rarity of an enchanted stack.
     */
    public Rarity m_41460_(ItemStack stack) { return rarity; }
    /**
     * This is always false here, while Minecraft gives an enchanted stack the glint.
     */
    public boolean m_5812_(ItemStack stack) { return false; }

    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) { return false; }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        boolean fireResistant;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
