// Stand-in for PMMO's APIUtils: a player's skill levels, read from and written to their side's XP.
package harmonised.pmmo.api;

import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.LogicalSide;

public final class APIUtils {
    private APIUtils() {}

    public static int getLevel(String skill, Player player) {
        return Core.levelFromXp(data(player).getXpMap(id(player)).getOrDefault(skill, 0L));
    }

    public static void setLevel(String skill, Player player, int level) {
        data(player).setXpRaw(id(player), skill, Core.xpForLevel(level));
    }

    private static IDataStorage data(Player player) {
        return Core.get(player instanceof ServerPlayer ? LogicalSide.SERVER : LogicalSide.CLIENT).getData();
    }

    private static UUID id(Player player) {
        return player instanceof ServerPlayer ? player.m_20148_() : null;
    }
}
