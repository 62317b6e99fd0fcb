// Stand-in for Minecraft 1.20.1's ServerLevel: a server's world.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    /**
     * Needs only the server, unlike Minecraft's many-argument constructor.
     */
    public ServerLevel(MinecraftServer server) {
        super(server.m_206579_(), false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }
}
