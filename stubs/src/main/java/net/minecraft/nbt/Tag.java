// Stand-in for Minecraft 1.20.1's NBT Tag: a typed value in an item's data.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
