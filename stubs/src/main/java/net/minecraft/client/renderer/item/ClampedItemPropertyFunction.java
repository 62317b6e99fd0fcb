// Stand-in for Minecraft 1.20.1's ClampedItemPropertyFunction: a model property's value.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ClampedItemPropertyFunction {
    /**
     * No clamping to 0..1 here, unlike Minecraft.
     */
    float m_142187_(ItemStack stack, Level level, Entity entity, int seed);
}
