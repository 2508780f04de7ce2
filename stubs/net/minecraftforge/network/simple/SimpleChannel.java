// Stand-in of Forge 47's SimpleChannel, for the stand-in host in stubs/: each message is encoded
// into a FriendlyByteBuf and decoded on the other side, where its handler runs. Messages for a
// chunk reach the client whose level mirrors the chunk's level.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public final ResourceLocation name;
    public final String version;
    private final Predicate<String> clientAccepts, serverAccepts;
    public final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /** Every message decoded on its receiving side, in order. */
    public final List<Object> received = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name; this.version = version; this.clientAccepts = clientAccepts; this.serverAccepts = serverAccepts;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(new Message<>(type, id, direction));
    }

    /**
     * Delivers at once inside this call, encoding, decoding and handling on the same thread; Forge
     * instead writes the packet to the connection and handles it later.
     */
    public <M> void sendToServer(M msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !serverAccepts.test(version)) return;
        deliver(msg, NetworkDirection.PLAY_TO_SERVER, mc.f_91074_.server);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (!(target.where() instanceof LevelChunk chunk) || !(chunk.m_62953_() instanceof ServerLevel level)) return;
        // The version predicates are tested on every send here, while Forge tests them when the
        // connection is negotiated.
        if (level.client == null || Minecraft.m_91087_().f_91073_ != level.client || !clientAccepts.test(version)) return;
        deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null || m.direction != direction) throw new IllegalArgumentException("No " + direction + " message " + msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.id);
        m.encoder.accept(msg, buf);
        if (buf.readByte() != m.id) throw new IllegalStateException("Bad discriminator");
        M decoded = m.decoder.apply(buf);
        received.add(decoded);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.consumer.accept(decoded, () -> ctx);
    }

    public static final class Message<M> {
        public final Class<M> type;
        public final int id;
        public final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        Message(Class<M> type, int id, NetworkDirection direction) { this.type = type; this.id = id; this.direction = direction; }
    }

    public final class MessageBuilder<M> {
        private final Message<M> m;

        MessageBuilder(Message<M> m) { this.m = m; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { m.encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { m.decoder = d; return this; }

        /**
         * The handler runs directly inside deliver, unlike Forge, which queues it on the main
         * thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) {
            m.consumer = c;
            return this;
        }

        public void add() { messages.put(m.type, m); }
    }
}
