// Stand-in for PMMO's Core: the XP store of each logical side and the level curve. The client side
// holds the local player's XP, kept in step with the server.
package harmonised.pmmo.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.LogicalSide;

public final class Core {
    /** Level n takes XP_PER_LEVEL_SQUARED * n * n XP, so 0 XP is level 0. */
    private static final long XP_PER_LEVEL_SQUARED = 100L;
    private static final Core SERVER = new Core(LogicalSide.SERVER);
    private static final Core CLIENT = new Core(LogicalSide.CLIENT);

    private final LogicalSide side;
    private final Map<UUID, Map<String, Long>> xp = new HashMap<>();
    private final IDataStorage data = new IDataStorage() {
        @Override
        public Map<String, Long> getXpMap(UUID playerId) {
            return xp.computeIfAbsent(playerId, id -> new HashMap<>());
        }

        @Override
        public void setXpRaw(UUID playerId, String skill, long value) {
            getXpMap(playerId).put(skill, value);
            if (side == LogicalSide.SERVER && isLocalPlayer(playerId)) CLIENT.data.getXpMap(null).put(skill, value);
        }
    };

    private Core(LogicalSide side) {
        this.side = side;
    }

    public static Core get(LogicalSide side) {
        return side == LogicalSide.SERVER ? SERVER : CLIENT;
    }

    public IDataStorage getData() {
        return data;
    }

    public static int levelFromXp(long xp) {
        return (int) Math.sqrt((double) Math.max(0L, xp) / XP_PER_LEVEL_SQUARED);
    }

    public static long xpForLevel(int level) {
        return XP_PER_LEVEL_SQUARED * level * level;
    }

    public static boolean isLocalPlayer(UUID playerId) {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(playerId);
    }
}
