// Stand-in for Minecraft 1.20.1's GameTestHelper: a game test's level, checks and success mark.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void m_277053_(boolean condition, String message) {
        m_246336_(!condition, message);
    }

    public void m_177412_() {
        succeeded = true;
    }

    /**
     * The game's helper has no such getter; here it reports whether m_177412_ ran.
     */
    public boolean succeeded() {
        return succeeded;
    }
}
