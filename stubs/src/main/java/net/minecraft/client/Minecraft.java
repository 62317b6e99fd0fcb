// Stand-in for Minecraft 1.20.1's client: the local player, the open screen, item colours and the
// integrated server. No window and no renderer.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    public Screen f_91080_;
    public Player f_91074_;
    public final Font f_91062_ = new Font();
    private final ItemColors itemColors = new ItemColors();
    private MinecraftServer singleplayerServer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Null only clears the screen here; Minecraft may show the title or death screen, and calls
     * the old screen's removed().
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
