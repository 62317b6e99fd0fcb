// Stand-in for PMMO's CP_SyncData_ClearXp: tells the client a skill was removed.
package harmonised.pmmo.network.clientpackets;

import harmonised.pmmo.core.Core;

import net.minecraftforge.fml.LogicalSide;

public record CP_SyncData_ClearXp(String skill) {
    public void handle() {
        Core.get(LogicalSide.CLIENT).getData().getXpMap(null).remove(skill);
    }
}
