// Stand-in of Minecraft 1.20.1's LocalPlayer, for the stand-in host in stubs/: the client's copy
// of the player, joined to its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public ServerPlayer server;

    public LocalPlayer(ClientLevel level) { super(level); }
}
