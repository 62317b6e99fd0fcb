// Stand-in for Minecraft 1.20.1's PackSource: whether a found pack turns itself on in new worlds.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource f_10528_ = () -> true;
    PackSource f_244201_ = () -> false;

    boolean m_245251_();
}
