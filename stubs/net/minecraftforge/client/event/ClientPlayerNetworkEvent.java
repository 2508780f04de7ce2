// Stand-in of Forge 47's ClientPlayerNetworkEvent, for the stand-in host in stubs/.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
