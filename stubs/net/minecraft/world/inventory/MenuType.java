// Stand-in of Minecraft 1.20.1's MenuType, for the stand-in host in stubs/: builds the client's
// menu from the server's extra data.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    public T create(int id, Inventory inv, FriendlyByteBuf extra) { return factory.create(id, inv, extra); }
}
