// Stand-in for PMMO's Networking: sends PMMO's packets to a player's client, which in-process is
// the local player's.
package harmonised.pmmo.network;

import harmonised.pmmo.core.Core;
import harmonised.pmmo.network.clientpackets.CP_SyncData_ClearXp;

import net.minecraft.server.level.ServerPlayer;

public final class Networking {
    private Networking() {}

    /**
     * Every packet but ClearXp is dropped here; PMMO sends them all.
     */
    public static void sendToClient(Object packet, ServerPlayer player) {
        if (packet instanceof CP_SyncData_ClearXp clearXp && Core.isLocalPlayer(player.m_20148_())) clearXp.handle();
    }
}
