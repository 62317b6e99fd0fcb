// Stand-in for Minecraft 1.20.1's IntTag (NBT type 3).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public byte getId() {
        return 3;
    }
}
