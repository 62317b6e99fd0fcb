/*
 * Checks the data side at server start. The bundled classes pack is switched on in new worlds only
 * while the common config allows it, and each problem in a faulty test datapack produces exactly
 * one warning.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.config.CommonConfig;
import net.solnomex.pmmo_classes.utils.ClassUtil;

import org.junit.jupiter.api.Test;

class ClassDataTest {
    private static final String DEFAULT_PACK = "pmmo_classes:default_classes";

    @Test
    void theDefaultClassesAreOnInNewWorldsOnlyWhileTheConfigSaysSo() {
        Host host = Host.boot();
        MinecraftServer server = host.startServer();
        assertTrue(server.getPackRepository().getSelectedIds().contains(DEFAULT_PACK));
        // 13 primary classes come with the bundled pack. The count drops to 0 below, showing the
        // classes come from that pack alone.
        assertEquals(13, ClassUtil.primaryClasses(server.m_206579_()).count());

        CommonConfig.DEFAULT_CLASSES_IN_NEW_WORLDS.set(false);
        // The finally puts the config back even if the restart fails, so later tests still get the
        // default pack.
        try {
            server = host.startServer();
        } finally {
            CommonConfig.DEFAULT_CLASSES_IN_NEW_WORLDS.set(true);
        }
        assertTrue(server.getPackRepository().getAvailableIds().contains(DEFAULT_PACK));
        assertFalse(server.getPackRepository().getSelectedIds().contains(DEFAULT_PACK));
        assertEquals(0, ClassUtil.primaryClasses(server.m_206579_()).count());
    }

    @Test
    void eachProblemInTheClassDataIsLoggedAtServerStart() throws Exception {
        Host host = Host.boot();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream standardError = System.err;
        // Standard error is swapped for a buffer only while the server starts, and its lines are
        // then searched. Autoflush writes each line through as it is printed.
        System.setErr(new PrintStream(log, true));
        try {
            host.startServer(Path.of(ClassDataTest.class.getResource("/faulty_pack").toURI()));
        } finally {
            System.setErr(standardError);
        }
        // Only the mod's datapack warnings count, matched by their logged prefix.
        List<String> warnings = log.toString().lines().filter(line -> line.contains("WARN pmmo_classes - PMMO Classes datapack:")).toList();

        List<String> expected = List.of(
                "Insignia group faulty:broken class_insignias level 1 has the color \"#12345z\"",
                "has the unknown rank \"copper\"",
                "has the unknown texture_type \"scroll\"",
                "The class_insignias of group faulty:broken has level 1 twice",
                "Class faulty:lost uses the unknown group faulty:nowhere",
                "Subclass faulty:stray has the unknown parent class faulty:nobody",
                "Ascended class faulty:twin needs two different known parent classes",
                "Ascended classes [faulty:grand_archmage, pmmo_classes:archmage] share the parents",
                "The skill name \"evocation\" is used by more than one class");
        // Each expected text need only be part of some warning. The size check then rules out
        // extra or repeated warnings, so each problem is logged once.
        expected.forEach(problem -> assertTrue(warnings.stream().anyMatch(line -> line.contains(problem)), problem + " not in " + warnings));
        assertEquals(expected.size(), warnings.size(), String.join("\n", warnings));
    }
}
