/*
 * Wrench item with no state. doesSneakBypassUse checks the block at the clicked position on each
 * call and answers true only for a PipeBlock, so on any other block sneaking keeps the default
 * item behaviour. The tooltip is three fixed grey lines.
 */
package dev.eltevio.pipe;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/**
 * Pipe wrench.
 * This item only overrides sneak-bypass: while sneaking, right-clicking a pipe
 * is still handled by the pipe block.
 */
public class WrenchItem extends Item {
    public WrenchItem(Properties props) {
        super(props);
    }

    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        // Reads the block state at pos; any block other than a PipeBlock or its subclass gives
        // false.
        return level.m_8055_(pos).m_60734_() instanceof PipeBlock;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three fixed translation keys, one tooltip line each, added in this order.
        tooltip.add(Component.m_237115_("tooltip.eltevio.wrench1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.eltevio.wrench2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.eltevio.wrench3").m_130940_(ChatFormatting.GRAY));
    }
}
