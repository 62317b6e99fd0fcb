/*
 * Wipes a player's progress in the named skills from the server-side PMMO data and tells that
 * player's client to clear them too.
 */
package net.solnomex.pmmo_classes.utils;

import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;
import harmonised.pmmo.network.Networking;
import harmonised.pmmo.network.clientpackets.CP_SyncData_ClearXp;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.LogicalSide;

public final class PMMOUtil {
    private PMMOUtil(){}

    @SuppressWarnings("deprecation")
    public static void deleteSkills(ServerPlayer serverPlayer, List<String> skills){
        IDataStorage playerData = Core.get(LogicalSide.SERVER).getData();
        // For each skill, XP is set to 0, the entry is removed from the player's XP map, and a
        // clear packet goes to the client; an empty list does nothing.
        skills.forEach(skill -> {
            playerData.setXpRaw(serverPlayer.m_20148_(), skill, 0);
            playerData.getXpMap(serverPlayer.m_20148_()).remove(skill);
            Networking.sendToClient(new CP_SyncData_ClearXp(skill), serverPlayer);
        });
    }
}
