// Stand-in for Minecraft 1.20.1's Font: nothing is rendered, so it carries nothing.
package net.minecraft.client.gui;

public class Font {
}
