// Stand-in for Minecraft 1.20.1's KeyMapping with Forge's conflict context: counts the clicks of
// its key while its context is active.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final KeyConflictContext conflictContext;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Key key, String category) {
        this.conflictContext = conflictContext;
        // A later mapping on the same key replaces the earlier one here; Forge keeps both.
        MAP.put(key, this);
    }

    public static void m_90835_(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null && mapping.conflictContext.isActive()) mapping.clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
