/*
 * Opens the manage-classes screen on the client when its key has been pressed, checked once per
 * client tick.
 */
package net.solnomex.pmmo_classes.client.events;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.pmmo_classes.client.keybindings.Keybindings;
import net.solnomex.pmmo_classes.gui.ManageClassesScreen;

@Mod.EventBusSubscriber(modid = "pmmo_classes", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {
    private ClientForgeEvents() {
    }

    /**
     * Key presses are counted by the key mapping and taken here once per tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Checking only in the END phase keeps it to one check per tick. Each press opens a fresh
        // screen, which builds its cards from the player's classes as they are then.
        if (event.phase == TickEvent.Phase.END && Keybindings.INSTANCE.openManageClassesKey.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new ManageClassesScreen());
        }
    }
}
