// Stand-in for Forge's SimpleChannel: delivers packets in-process between the integrated server
// and the local client, through encode and decode.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final boolean versionsAccepted;
    private final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(boolean versionsAccepted) {
        this.versionsAccepted = versionsAccepted;
    }

    public Map<Class<?>, NetworkDirection> messageTypes() {
        Map<Class<?>, NetworkDirection> types = new LinkedHashMap<>();
        messages.forEach((type, message) -> types.put(type, message.direction));
        return types;
    }

    /**
     * The id is ignored and messages are found by class; Forge writes the id as the packet's
     * discriminator.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, direction);
    }

    /**
     * Without a local player and integrated server the packet is dropped; Forge sends it over the
     * connection.
     */
    public void sendToServer(Object packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.getSingleplayerServer() == null) return;
        deliver(packet, NetworkDirection.PLAY_TO_SERVER, minecraft.getSingleplayerServer().getPlayer(minecraft.f_91074_.m_20148_()));
    }

    public void send(PacketDistributor.PacketTarget target, Object packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the local player has a client in the stand-in; packets to any other player are dropped.
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(target.player().m_20148_())) {
            deliver(packet, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M packet, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<M> message = (MessageBuilder<M>) messages.get(packet.getClass());
        if (!versionsAccepted || message == null || message.direction != direction) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        message.encoder.accept(packet, buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The consumer runs at once on the sending thread; Forge hands it to the receiving side's
        // main thread.
        message.consumer.accept(message.decoder.apply(buffer), () -> context);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final NetworkDirection direction;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
        }
    }
}
