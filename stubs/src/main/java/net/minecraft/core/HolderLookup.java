// Stand-in for Minecraft 1.20.1's HolderLookup: lists a registry's entries.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> m_214062_();

    interface Provider {
        <T> HolderLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key);
    }
}
