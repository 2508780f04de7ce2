/*
 * Creates the single channel and registers both packets on it: ConfigPacket travels client to
 * server and FlowPacket server to client, each decoded and then handled on the main thread.
 */
package dev.eltevio.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's only packet channel. */
public final class Net {

    private static final String VERSION = "1";

    /**
     * Both version predicates compare against VERSION, so a peer reporting another channel version
     * is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("eltevio", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    private Net() {}

    public static void init() {
        // Discriminators follow registration order (ConfigPacket 0, FlowPacket 1), so both sides
        // must register in the same order.
        int id = 0;
        CHANNEL.messageBuilder(ConfigPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ConfigPacket::write)
                .decoder(ConfigPacket::read)
                .consumerMainThread(ConfigPacket::handle)
                .add();
        CHANNEL.messageBuilder(FlowPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FlowPacket::write)
                .decoder(FlowPacket::read)
                .consumerMainThread(FlowPacket::handle)
                .add();
    }
}
