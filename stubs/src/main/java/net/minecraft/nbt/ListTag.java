// Stand-in for Minecraft 1.20.1's ListTag (NBT type 9).
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    /**
     * An out-of-range index throws here; the game returns an empty string.
     */
    public String m_128778_(int index) {
        return get(index) instanceof StringTag string ? string.value() : "";
    }
}
