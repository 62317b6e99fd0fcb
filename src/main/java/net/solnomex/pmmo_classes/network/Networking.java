/*
 * Registers the mod's network payloads on the mod event bus: one sent to clients and one sent to
 * the server, each bound to its type, stream codec and handler.
 */
package net.solnomex.pmmo_classes.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.solnomex.pmmo_classes.network.client_packets.CB_ClassRemoved;
import net.solnomex.pmmo_classes.network.server_packets.SB_RemoveClassSkill;

@EventBusSubscriber(modid = "pmmo_classes", bus = EventBusSubscriber.Bus.MOD)
public final class Networking {
    private Networking() {}

    /**
     * Must stay static, since the class-level annotation subscribes the class itself and no
     * instance exists.
     */
    @SubscribeEvent
    public static void registerMessages(final RegisterPayloadHandlersEvent event) {
        // The registrar's namespace matches the mod id given on the annotation.
        final PayloadRegistrar registrar = event.registrar("pmmo_classes");

        // To client packets
        registrar.playToClient(CB_ClassRemoved.TYPE, CB_ClassRemoved.STREAM_CODEC, CB_ClassRemoved::handle);

        // To server packets
        registrar.playToServer(SB_RemoveClassSkill.TYPE, SB_RemoveClassSkill.STREAM_CODEC, SB_RemoveClassSkill::handle);
    }

}
