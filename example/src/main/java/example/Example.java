/*
 * Drives the mod end to end through Host. It starts a server, logs a player in with levels to
 * spend, and uses a level 1 and then a level 3 Wizard insignia; the second is refused because it
 * skips level 2. It prints the messages shown above the hotbar, presses O to open the
 * manage-classes screen, presses that screen's give-up button, then prints the chat and the screen
 * again. The steps must run in this order, since the button exists only once the screen is open
 * and lists Wizard.
 */
package example;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.items.InsigniaFactory;

import org.lwjgl.glfw.GLFW;

/**
 * Does the host's part: boots the game with the mod, lets a player take a class with an insignia,
 * be refused another, and give the class up again on the manage-classes screen.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Host host = Host.boot();
        RegistryAccess registries = host.startServer().m_206579_();
        ServerPlayer player = host.login(new GameProfile(UUID.randomUUID(), "Alex"));
        player.m_6749_(100);

        use(host, player, InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 1).orElseThrow());
        use(host, player, InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 3).orElseThrow());
        print("Above the hotbar", player.overlay);

        host.pressKey(GLFW.GLFW_KEY_O);
        System.out.println("Screen: " + host.screenText());
        host.pressButton("Give up Wizard");
        print("Chat", player.chat);
        System.out.println("Screen: " + host.screenText());
    }

    private static void use(Host host, ServerPlayer player, ItemStack insignia) {
        // The name is read before the use, so the printed line names the insignia even when a
        // taken insignia's stack is used up.
        String name = insignia.m_41786_().getString();
        System.out.println("Alex uses the " + name + ": " + (host.use(player, insignia).succeeded() ? "taken" : "refused"));
    }

    private static void print(String where, List<Component> messages) {
        messages.forEach(message -> System.out.println(where + ": " + message.getString()));
    }
}
