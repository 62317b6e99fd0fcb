// Stand-in for Forge's RegisterEvent: fired once for each registry, entries go into
// BuiltInRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /**
     * Static and value-taking, unlike Forge's register, which takes a supplier and ignores other
     * registries' keys.
     */
    static <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, T value) {
        if (BuiltInRegistries.entries(registryKey).putIfAbsent(name, value) != null) {
            throw new IllegalStateException("Duplicate registration " + name + " in " + registryKey);
        }
    }
}
