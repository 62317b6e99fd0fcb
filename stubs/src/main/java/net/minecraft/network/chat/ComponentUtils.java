// Stand-in for Minecraft 1.20.1's ComponentUtils: joining and bracketing components.
package net.minecraft.network.chat;

import java.util.Collection;

public final class ComponentUtils {
    private ComponentUtils() {}

    public static MutableComponent m_178433_(Collection<? extends Component> components, Component separator) {
        MutableComponent joined = Component.m_237119_();
        boolean first = true;
        for (Component component : components) {
            if (!first) joined.m_7220_(separator);
            joined.m_7220_(component);
            first = false;
        }
        return joined;
    }

    public static MutableComponent m_130748_(Component component) {
        // Literal brackets here; the game builds a translatable chat.square_brackets component
        // instead.
        return Component.m_237113_("[").m_7220_(component).m_7220_(Component.m_237113_("]"));
    }
}
