// Stand-in for PMMO's IDataStorage: players' skill XP.
package harmonised.pmmo.core;

import java.util.Map;
import java.util.UUID;

public interface IDataStorage {
    /** The live, changeable map of skill to XP; on the client the local player's, asked for with null. */
    Map<String, Long> getXpMap(UUID playerId);

    void setXpRaw(UUID playerId, String skill, long xp);
}
