// Stand-in for Forge's ModList: each loaded mod's files, by mod id.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModFileInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Path> modRoots = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Added in this stub to register a mod root, where Forge fills its list from scanned mod
     * files.
     */
    public void add(String modId, Path root) {
        modRoots.put(modId, root);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = modRoots.get(modId);
        return root == null ? null : () -> path -> root.resolve(String.join("/", path));
    }
}
