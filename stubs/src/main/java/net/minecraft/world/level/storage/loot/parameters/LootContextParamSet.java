// Stand-in for Minecraft 1.20.1's LootContextParamSet.
package net.minecraft.world.level.storage.loot.parameters;

/**
 * Holds no parameters, unlike Minecraft's required and allowed sets.
 */
public final class LootContextParamSet {
}
