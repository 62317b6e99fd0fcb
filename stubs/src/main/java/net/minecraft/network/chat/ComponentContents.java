// Stand-in for Minecraft 1.20.1's ComponentContents: what a component says, resolved to text.
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
