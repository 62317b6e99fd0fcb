// Stand-in for Minecraft 1.20.1's ItemColor: an item's tint per layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int m_92671_(ItemStack stack, int tintIndex);
}
