// Stand-in of Forge 47's NetworkEvent, for the stand-in host in stubs/.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        public NetworkDirection getDirection() { return direction; }
        /** The player who sent the message to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }
        public void enqueueWork(Runnable r) { r.run(); }
        public void setPacketHandled(boolean h) { handled = h; }
        public boolean getPacketHandled() { return handled; }
    }
}
