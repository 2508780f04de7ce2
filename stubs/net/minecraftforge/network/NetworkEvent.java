// Stand-in of Forge 47's NetworkEvent, for the stand-in host in stubs/.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent the message to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }
    }
}
