/*
 * Item for one pipe tier whose tooltip is built from the tier's current configured stats, not
 * values stored on the item, so it follows config edits. stats() reads range, item count, item
 * interval, fluid and energy from the Tier and formats them through num() and trim(). The tooltip
 * override greys each stat line and appends a darker usage line. Rarity is fixed once, at
 * construction, from the tier.
 */
package dev.eltevio.pipe;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Upgrade item for one tier.
 * All stats derive from Tier + PipeConfig (current, editable values). Shown in the tooltip.
 */
public class UpgradeItem extends Item {
    public final Tier tier;

    public UpgradeItem(Tier tier, Properties props) {
        // Rarity by tier: INFINITE epic, ULTIMATE rare, ELITE uncommon, every other tier common.
        super(props.m_41497_(tier == Tier.INFINITE ? Rarity.EPIC
                : tier == Tier.ULTIMATE ? Rarity.RARE
                : tier == Tier.ELITE ? Rarity.UNCOMMON
                : Rarity.COMMON));
        this.tier = tier;
    }

    /**
     * True only for the INFINITE tier, whatever the stack.
     */
    @Override
    public boolean m_5812_(ItemStack stack) { return tier == Tier.INFINITE; }

    /**
     * Locale.US fixes comma grouping, e.g. 262144 becomes "262,144".
     */
    private static final NumberFormat NF = NumberFormat.getIntegerInstance(Locale.US);

    /**
     * Integer.MAX_VALUE marks an unlimited stat (the INFINITE defaults) and is shown as ∞.
     */
    public static String num(int v) {
        return v == Integer.MAX_VALUE ? "∞" : NF.format(v);
    }

    /** The stat lines shown in the tooltip (always reflect the current config). */
    public static List<Component> stats(Tier tier) {
        int r = tier.range();
        // range() already maps configured values of 0 or less to MAX_VALUE, so this test covers
        // both.
        String range = (r == Integer.MAX_VALUE) ? Component.m_237115_("tooltip.eltevio.unlimited").getString() : num(r);
        // Ticks divided by 20 gives seconds: 15 gives "0.75 s", 10 gives "0.5 s", 20 gives "1 s".
        String rate = tier.itemTicks() == 1 ? Component.m_237115_("tooltip.eltevio.every_tick").getString()
                : String.format(Locale.US, "%s s", trim(tier.itemTicks() / 20.0));
        return List.of(
                (tier.range() == Integer.MAX_VALUE)
                        ? Component.m_237115_("tooltip.eltevio.range_unlimited")
                        : Component.m_237110_("tooltip.eltevio.range", range),
                Component.m_237110_("tooltip.eltevio.items", num(tier.items()), rate),
                Component.m_237110_("tooltip.eltevio.fluid", num(tier.fluid())),
                Component.m_237110_("tooltip.eltevio.energy", num(tier.energy())));
    }

    /**
     * Two decimals, then trailing zeros and a dangling point are cut: "0.50" becomes "0.5";
     * "10.00" becomes "10", and stops there because no point remains.
     */
    private static String trim(double v) {
        String s = String.format(Locale.US, "%.2f", v);
        while (s.contains(".") && (s.endsWith("0") || s.endsWith(".")))
            s = s.substring(0, s.length() - 1);
        return s;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // stats() is recomputed on every tooltip call.
        for (var c : stats(tier))
            tooltip.add(c.m_6881_().m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.eltevio.upgrade_use")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
