// Stand-in for Minecraft 1.20.1's RegistryAccess: the datapack registries a server loaded.
package net.minecraft.core;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/**
 * A class over a fixed map copied at construction, where Minecraft's RegistryAccess is an
 * interface over live registries.
 */
public final class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, List<Holder.Reference<?>>> registries;

    public RegistryAccess(Map<ResourceKey<?>, List<Holder.Reference<?>>> registries) {
        this.registries = Map.copyOf(registries);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
        List<Holder.Reference<?>> entries = registries.get(key);
        if (entries == null) throw new IllegalStateException("Missing registry: " + key);
        return () -> entries.stream().map(entry -> (Holder.Reference<T>) entry);
    }
}
