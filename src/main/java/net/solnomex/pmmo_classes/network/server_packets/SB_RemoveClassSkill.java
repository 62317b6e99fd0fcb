/*
 * Carries a skill name from a client to the server, where the sender gives up that primary class.
 * The handler builds the player's class profile and asks it to drop the class. Only if some
 * classes were lost does it notify that client through CB_ClassRemoved and show the player their
 * names.
 */
package net.solnomex.pmmo_classes.network.server_packets;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.solnomex.pmmo_classes.data.IClassSkill;
import net.solnomex.pmmo_classes.data.PlayerClassProfile;
import net.solnomex.pmmo_classes.network.PacketHandler;
import net.solnomex.pmmo_classes.network.client_packets.CB_ClassRemoved;

public record SB_RemoveClassSkill(String skill) {
    /**
     * Reads the single skill field back in the same order that encode writes it.
     */
    public static SB_RemoveClassSkill decode(final FriendlyByteBuf buffer) {
        return new SB_RemoveClassSkill(buffer.m_130277_());
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.m_130070_(skill);
    }

    public static void handle(final SB_RemoveClassSkill data, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // The queued task does nothing when the context has no sending player.
        context.enqueueWork(() -> {
            ServerPlayer serverPlayer = context.getSender();
            if (serverPlayer == null) return;

            PlayerClassProfile playerClassProfile = new PlayerClassProfile(serverPlayer);
            List<IClassSkill> classesLost = playerClassProfile.giveUpPrimaryClass(serverPlayer, data.skill());

            if(!classesLost.isEmpty()) {
                PacketHandler.sendToPlayer(serverPlayer, CB_ClassRemoved.INSTANCE);

                // The display names of all lost classes are combined with a ", " separator into
                // one component, which then fills the remove_classes translation key.
                Component classNames = ComponentUtils.m_178433_(classesLost.stream().map(IClassSkill::getDisplayName).toList(), Component.m_237113_(", "));
                serverPlayer.m_213846_(Component.m_237110_("pmmo_classes.message.remove_classes", ComponentUtils.m_130748_(classNames)));
            }
        });
        // The packet is marked handled at once, before the queued task has run.
        context.setPacketHandled(true);
    }

}
