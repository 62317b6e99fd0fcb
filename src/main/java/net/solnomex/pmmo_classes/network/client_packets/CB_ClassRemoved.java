/*
 * Is a clientbound notice, with no payload, that the player's classes were removed, sent as one
 * shared instance. encode and decode write and read nothing. handle queues the client handler's
 * work and marks the packet handled.
 */
package net.solnomex.pmmo_classes.network.client_packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.solnomex.pmmo_classes.client.network.ClientPayloadHandler;

/**
 * Tells the client that some of its classes were removed. It carries nothing: the client reads
 * its classes afresh.
 */
public final class CB_ClassRemoved {
    public static final CB_ClassRemoved INSTANCE = new CB_ClassRemoved();

    private CB_ClassRemoved() {}

    public static CB_ClassRemoved decode(final FriendlyByteBuf buffer) {
        // Returns the shared instance since there is nothing to read; encode must stay empty to
        // match.
        return INSTANCE;
    }

    public void encode(final FriendlyByteBuf buffer) {
    }

    public static void handle(final CB_ClassRemoved data, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // Only ever sent to clients, so the client-only handler is safe to reach here.
        context.enqueueWork(ClientPayloadHandler::onClassRemoved);
        context.setPacketHandled(true);
    }
}
