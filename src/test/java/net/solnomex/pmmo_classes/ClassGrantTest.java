/*
 * Exercises class grants against a started server: using insignias under the default rules, the
 * clean-up and ascension done at login, and the old level that a multi-level grant reports.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import harmonised.pmmo.api.APIUtils;
import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.api.ClassEvent;
import net.solnomex.pmmo_classes.items.InsigniaFactory;
import net.solnomex.pmmo_skill_books.data.ApplicationType;
import net.solnomex.pmmo_skill_books.events.custom.SkillGrantEvent;

import org.junit.jupiter.api.Test;

class ClassGrantTest {
    @Test
    void anInsigniaIsTakenWhenTheRulesAllowItAndRefusedWithAReasonOtherwise() {
        Host host = Host.boot();
        RegistryAccess registries = host.startServer().m_206579_();
        ServerPlayer player = host.login(new GameProfile(UUID.randomUUID(), "Alex"));
        // m_6749_ adds to f_36078_. Here it adds 30; the taken insignia draws 10 to leave 20. The
        // refused one below draws nothing, so 20 plus another 30 gives 50.
        player.m_6749_(30);

        ItemStack ironWizard = InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 1).orElseThrow();
        assertTrue(host.use(player, ironWizard).succeeded());
        assertEquals(1, APIUtils.getLevel("wizard", player));
        assertEquals(20, player.f_36078_);
        assertTrue(ironWizard.m_41619_());

        // Level 3 is refused because Wizard is at 1 and may only be raised to 2 next. The message
        // goes to the overlay list, the level stays 1 and the stack count stays 1.
        ItemStack diamondWizard = InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 3).orElseThrow();
        player.m_6749_(30);
        assertFalse(host.use(player, diamondWizard).succeeded());
        assertEquals("Your Wizard class can only be raised to level 2 next.", player.overlay.get(player.overlay.size() - 1).getString());
        assertEquals(1, APIUtils.getLevel("wizard", player));
        assertEquals(50, player.f_36078_);
        assertEquals(1, diamondWizard.m_41613_());
    }

    @Test
    void loggingInRemovesWhatTheRulesNoLongerAllowAndGrantsTheAscendedClass() {
        Host host = Host.boot();
        host.startServer();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Sam");
        IDataStorage xp = Core.get(LogicalSide.SERVER).getData();
        // XP is written straight into storage before login, so the login handling alone decides
        // what survives.
        xp.setXpRaw(profile.id(), "wizard", Core.xpForLevel(4));
        xp.setXpRaw(profile.id(), "sorcerer", Core.xpForLevel(4));
        xp.setXpRaw(profile.id(), "rogue", Core.xpForLevel(1));
        xp.setXpRaw(profile.id(), "evocation", 0);
        xp.setXpRaw(profile.id(), "champion", Core.xpForLevel(1));
        xp.setXpRaw(profile.id(), "mining", 0);

        ServerPlayer player = host.login(profile);

        // With the default rules, wizard and sorcerer at level 4 are kept and earn archmage,
        // rogue, evocation and champion are dropped, and mining is kept. The last chat line
        // announces the ascension.
        assertEquals(Set.of("wizard", "sorcerer", "archmage", "mining"), xp.getXpMap(profile.id()).keySet());
        assertEquals("You have ascended to Archmage!", player.chat.get(player.chat.size() - 1).getString());
    }

    @Test
    void aGrantOfSeveralLevelsReportsTheLevelHeldBeforeIt() {
        Host host = Host.boot();
        host.startServer();
        ServerPlayer player = host.login(new GameProfile(UUID.randomUUID(), "Kim"));
        List<String> leveled = new ArrayList<>();
        Consumer<ClassEvent.Leveled.Post> listener = event -> leveled.add(event.getOldLevel() + "->" + event.getNewLevel());
        // Registered on the global bus and unregistered right after the post, so later tests don't
        // record into this list.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ClassEvent.Leveled.Post.class, listener);

        APIUtils.setLevel("wizard", player, 3);
        // The level is already 3 when the grant of 2 is posted, and exactly one Post event must
        // report 1->3, that is 3 less the 2 granted.
        MinecraftForge.EVENT_BUS.post(new SkillGrantEvent.Post(player, "wizard", ApplicationType.LEVEL, 2));
        MinecraftForge.EVENT_BUS.unregister(listener);

        assertEquals(List.of("1->3"), leveled);
    }
}
