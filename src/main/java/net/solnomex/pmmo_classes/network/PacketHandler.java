/*
 * Sets up one Forge network channel for the mod and registers its two messages, one sent from
 * server to client and one from client to server. Callers run register once during setup and then
 * send through sendToServer or sendToPlayer, which both use the same shared channel.
 */
package net.solnomex.pmmo_classes.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.network.client_packets.CB_ClassRemoved;
import net.solnomex.pmmo_classes.network.server_packets.SB_RemoveClassSkill;

public final class PacketHandler {
    private PacketHandler() {}

    private static final String PROTOCOL_VERSION = "2";

    /**
     * Both sides accept a peer only when its version string equals PROTOCOL_VERSION exactly, so a
     * client and a server with different values are refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(PMMOClasses.id("main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    public static void register() {
        // Message ids come from this counter in call order, so CB_ClassRemoved gets 0 and
        // SB_RemoveClassSkill gets 1; reordering these calls changes the ids.
        int id = 0;
        CHANNEL.messageBuilder(CB_ClassRemoved.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CB_ClassRemoved::decode)
                .encoder(CB_ClassRemoved::encode)
                .consumerMainThread(CB_ClassRemoved::handle)
                .add();
        CHANNEL.messageBuilder(SB_RemoveClassSkill.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SB_RemoveClassSkill::decode)
                .encoder(SB_RemoveClassSkill::encode)
                .consumerMainThread(SB_RemoveClassSkill::handle)
                .add();
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToPlayer(ServerPlayer serverPlayer, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
    }
}
