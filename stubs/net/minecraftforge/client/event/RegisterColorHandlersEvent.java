// Stand-in of Forge 47's RegisterColorHandlersEvent, for the stand-in host in stubs/: handlers go
// to the client game's colour maps.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (var b : blocks) Minecraft.m_91087_().blockColors.put(b, color);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike i : items) Minecraft.m_91087_().itemColors.put(i.m_5456_(), color);
        }
    }
}
