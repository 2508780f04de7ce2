// Stand-in of Forge 47's NetworkHooks, for the stand-in host in stubs/: opens the server menu and,
// on the client, the menu built from the extra data and its screen.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != null) player.m_6915_();
        int id = player.nextContainerId();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        player.f_36096_ = menu;
        LocalPlayer client = player.client;
        if (client == null) return;
        AbstractContainerMenu mirror = menu.m_6772_().create(id, client.m_150109_(), buf);
        client.f_36096_ = mirror;
        Minecraft.m_91087_().m_91152_(MenuScreens.create(mirror, client.m_150109_(), provider.m_5446_()));
    }
}
