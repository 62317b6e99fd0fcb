// Stand-in for Minecraft 1.20.1's Registry: names the type of a registry key; entries live in
// BuiltInRegistries and RegistryAccess.
package net.minecraft.core;

public interface Registry<T> {
}
