// Stand-in for Minecraft 1.20.1's Pack: a data pack the game can turn on.
package net.minecraft.server.packs.repository;

import java.nio.file.Files;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public final class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final PackSource source;

    private Pack(String id, ResourcesSupplier resources, PackSource source) {
        this.id = id;
        this.resources = resources;
        this.source = source;
    }

    /** As in the game, a pack without pack.mcmeta is not offered and null is returned. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type,
                                 Position position, PackSource source) {
        // Only the file's existence is checked and title, required, type and position are dropped;
        // the game parses pack.mcmeta and keeps them.
        return Files.exists(resources.m_247679_(id).root().resolve("pack.mcmeta")) ? new Pack(id, resources, source) : null;
    }

    public String getId() {
        return id;
    }

    public PackSource getPackSource() {
        return source;
    }

    public PathPackResources open() {
        return resources.m_247679_(id);
    }

    public interface ResourcesSupplier {
        PathPackResources m_247679_(String id);
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
