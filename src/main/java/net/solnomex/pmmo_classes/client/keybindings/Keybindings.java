/*
 * Holds a single shared in-game key mapping, registered by ClientModEvents, for opening class
 * management; it defaults to the GLFW O key under the mod's own key category.
 */
package net.solnomex.pmmo_classes.client.keybindings;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public final class Keybindings {
    public static final Keybindings INSTANCE = new Keybindings();

    private static final String CATEGORY = "key.categories.pmmo_classes";

    private Keybindings() {
    }

    public final KeyMapping openManageClassesKey = new KeyMapping("key.pmmo_classes.useOpenManageClassesKey", KeyConflictContext.IN_GAME, InputConstants.m_84827_(GLFW.GLFW_KEY_O, -1), CATEGORY);
}
