/*
 * Boots Host and checks in one pass what constructing the mod registered: the PMMOClasses instance
 * among the loaded mods, the four datapack registries of ClassRegistries, the class_grant item and
 * the set_insignia loot function type with its serializer. It also checks that the main channel
 * carries CB_ClassRemoved to the client and SB_RemoveClassSkill to the server, and that the server
 * and common config specs are registered.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.config.CommonConfig;
import net.solnomex.pmmo_classes.config.ServerConfig;
import net.solnomex.pmmo_classes.items.ClassGrantItem;
import net.solnomex.pmmo_classes.loot.SetInsigniaFunction;
import net.solnomex.pmmo_classes.network.client_packets.CB_ClassRemoved;
import net.solnomex.pmmo_classes.network.server_packets.SB_RemoveClassSkill;
import net.solnomex.pmmo_classes.registry.ClassRegistries;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void theLoaderConstructsTheModWhichRegistersEverything() {
        Host host = Host.boot();

        assertTrue(host.mods.stream().anyMatch(PMMOClasses.class::isInstance));
        // Only the registry keys are compared, as a set, so their order and contents don't matter,
        // but an extra or a missing registry fails.
        assertEquals(Set.of(ClassRegistries.GROUPS, ClassRegistries.PRIMARY_CLASSES, ClassRegistries.SUB_CLASSES, ClassRegistries.ASCENDED_CLASSES),
                host.dataPackRegistries.registries.stream().map(registry -> registry.key()).collect(Collectors.toSet()));
        assertInstanceOf(ClassGrantItem.class, BuiltInRegistries.entries(Registries.f_256913_).get(PMMOClasses.id("class_grant")));
        assertInstanceOf(SetInsigniaFunction.Serializer.class,
                BuiltInRegistries.entries(Registries.f_257015_).get(PMMOClasses.id("set_insignia")).serializer());
        // Map equality means the channel must carry exactly these two message types, each only in
        // the given direction.
        assertEquals(Map.of(CB_ClassRemoved.class, NetworkDirection.PLAY_TO_CLIENT, SB_RemoveClassSkill.class, NetworkDirection.PLAY_TO_SERVER),
                NetworkRegistry.channel(PMMOClasses.id("main")).messageTypes());
        // configs must hold exactly these two entries, so a client config would fail here.
        assertEquals(Map.of(ModConfig.Type.SERVER, ServerConfig.SPEC, ModConfig.Type.COMMON, CommonConfig.SPEC), ModLoadingContext.get().configs);
    }
}
