/*
 * Runs an in-process client and server through Host to test the manage-classes key from start to
 * finish. A player with wizard at level 3 and evocation at level 1 presses O and sees
 * ManageClassesScreen list the class and its subclass. Pressing Give up Wizard must clear both
 * skills' XP, name both in the last chat line, and redraw the screen with no class.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.authlib.GameProfile;

import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.gui.ManageClassesScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ManageClassesTest {
    @Test
    void theKeyOpensTheScreenWhereAClassIsGivenUpWithItsSubclass() {
        Host host = Host.boot();
        host.startServer();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Robin");
        IDataStorage xp = Core.get(LogicalSide.SERVER).getData();
        // Levels are stored as XP on the server's store, keyed by the profile's id. Core's curve
        // gives level 3 as 100 * 3 * 3 = 900 XP and level 1 as 100 XP.
        xp.setXpRaw(profile.id(), "wizard", Core.xpForLevel(3));
        xp.setXpRaw(profile.id(), "evocation", Core.xpForLevel(1));
        ServerPlayer player = host.login(profile);

        host.pressKey(GLFW.GLFW_KEY_O);
        assertInstanceOf(ManageClassesScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(List.of("Manage Classes", "Wizard - Level 3", "Subclass: Evocation", "Give up Wizard"), host.screenText());

        host.pressButton("Give up Wizard");
        assertEquals(Set.of(), xp.getXpMap(profile.id()).keySet());
        assertEquals("You gave up [Wizard, Evocation].", player.chat.get(player.chat.size() - 1).getString());
        assertEquals(List.of("Manage Classes", "You hold no class."), host.screenText());
    }
}
