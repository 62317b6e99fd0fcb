// Stand-in for Minecraft 1.20.1's InteractionResultHolder: whether a use worked, and the stack.
package net.minecraft.world;

/**
 * Only a flag here; the game holds an InteractionResult such as PASS.
 */
public record InteractionResultHolder<T>(boolean succeeded, T object) {
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(true, object);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(false, object);
    }
}
