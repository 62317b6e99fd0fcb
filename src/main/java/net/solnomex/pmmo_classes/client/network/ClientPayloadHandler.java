/*
 * Reacts on the client to a class being removed by refreshing the class cards, but only when the
 * checked screen reference holds a ManageClassesScreen; otherwise it does nothing.
 */
package net.solnomex.pmmo_classes.client.network;

import net.minecraft.client.Minecraft;
import net.solnomex.pmmo_classes.gui.ManageClassesScreen;

public final class ClientPayloadHandler {
    private ClientPayloadHandler() {}

    public static void onClassRemoved() {
        if(Minecraft.m_91087_().f_91080_ instanceof ManageClassesScreen manageClassesScreen) {
            manageClassesScreen.refreshClassCards();
        }
    }
}
