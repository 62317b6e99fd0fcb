// Stand-in for Minecraft 1.20.1's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import java.nio.file.Path;

public class PathPackResources {
    private final Path root;

    /**
     * The name and builtin flag are ignored; the game keeps both.
     */
    public PathPackResources(String name, Path root, boolean builtin) {
        this.root = root;
    }

    public Path root() {
        return root;
    }
}
