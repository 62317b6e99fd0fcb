// Stand-in for Minecraft 1.20.1's Level: a world with its side and registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public class Level {
    private final RegistryAccess registryAccess;
    private final boolean clientSide;

    public Level(RegistryAccess registryAccess, boolean clientSide) {
        this.registryAccess = registryAccess;
        this.clientSide = clientSide;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public boolean m_5776_() {
        return clientSide;
    }
}
