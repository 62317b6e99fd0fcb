/*
 * Is the mod's entry point. Its constructor, run once when the mod loads, registers the class
 * registries, items, loot functions, network packets and the server and common configs, and
 * listens for pack discovery. On that event it offers the mod's bundled classes folder as a server
 * datapack. A common config value picks the pack's source, which decides whether the default
 * classes are switched on in new worlds or only listed. id builds every resource id under the
 * mod's namespace.
 */
package net.solnomex.pmmo_classes;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.solnomex.pmmo_classes.config.CommonConfig;
import net.solnomex.pmmo_classes.config.ServerConfig;
import net.solnomex.pmmo_classes.network.PacketHandler;
import net.solnomex.pmmo_classes.registry.ClassRegistries;
import net.solnomex.pmmo_classes.registry.ItemRegistry;
import net.solnomex.pmmo_classes.registry.LootFunctionRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PMMOClasses.MOD_ID)
public final class PMMOClasses {
    public static final String MOD_ID = "pmmo_classes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** The built-in datapack's folder inside the mod's resources. */
    private static final String DEFAULT_CLASSES_PACK = "resourcepacks/default_classes";

    public PMMOClasses() {
        // The mod event bus is fetched once and handed to each deferred register, so their entries
        // are added when that bus fires its registry events. PacketHandler.register takes no bus
        // and is called directly.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ClassRegistries.register(modEventBus);
        ItemRegistry.register(modEventBus);
        LootFunctionRegistry.register(modEventBus);
        PacketHandler.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        modEventBus.addListener(PMMOClasses::addDefaultClassesPack);
    }

    /**
     * For example, id("wizard") gives pmmo_classes:wizard, the form the insignias and tests use.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * A BUILT_IN pack turns itself on in new worlds; a FEATURE pack is only listed, so it can
     * still be turned on by hand.
     */
    private static void addDefaultClassesPack(AddPackFindersEvent event) {
        // Client resource packs also fire this event; only server data gets the pack.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        Path packPath = ModList.get().getModFileById(MOD_ID).getFile().findResource(DEFAULT_CLASSES_PACK);
        // The config is read each time packs are discovered, so a change counts from the next
        // server start, as ClassDataTest shows by restarting after switching it off.
        PackSource packSource = CommonConfig.DEFAULT_CLASSES_IN_NEW_WORLDS.get() ? PackSource.f_10528_ : PackSource.f_244201_;
        event.addRepositorySource(consumer -> {
            Pack pack = Pack.m_245429_(id("default_classes").toString(), Component.m_237115_("pmmo_classes.pack.default_classes"), false,
                    packId -> new PathPackResources(packId, packPath, true), PackType.SERVER_DATA, Pack.Position.TOP, packSource);
            // A null from the pack factory is dropped, so nothing is offered rather than passing
            // null to the consumer.
            if (pack != null) consumer.accept(pack);
        });
    }
}
