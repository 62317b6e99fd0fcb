// Stand-in for Minecraft 1.20.1's MinecraftServer: the integrated server's registries, packs,
// world and players. The stand-in host (net.minecraftforge.standin.Host) loads and starts it.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final PackRepository packRepository;
    private final ServerLevel overworld;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public MinecraftServer(RegistryAccess registryAccess, PackRepository packRepository) {
        this.registryAccess = registryAccess;
        this.packRepository = packRepository;
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * The game's players join through its PlayerList; here only those passed to addPlayer are
     * found, and other ids give null.
     */
    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public void addPlayer(ServerPlayer player) {
        players.put(player.m_20148_(), player);
    }
}
