// Stand-in for Minecraft 1.20.1's GuiGraphics: no renderer; it keeps what it is asked to draw,
// text as text and a texture as [its id], so a screen can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawn.add(text.getString());
    }

    /**
     * Returns x unchanged here; Minecraft returns where the drawn text ends.
     */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        drawn.add(text.getString());
        return x;
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("[" + texture + "]");
    }
}
