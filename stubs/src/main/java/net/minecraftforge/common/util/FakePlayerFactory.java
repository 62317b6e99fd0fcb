// Stand-in for Forge's FakePlayerFactory: one server player per profile.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class FakePlayerFactory {
    private FakePlayerFactory() {}

    private static final Map<GameProfile, ServerPlayer> PLAYERS = new HashMap<>();

    public static ServerPlayer get(ServerLevel level, GameProfile profile) {
        // Keyed on profile alone; Forge keys on level and profile.
        return PLAYERS.computeIfAbsent(profile, key -> new ServerPlayer(level, key));
    }
}
