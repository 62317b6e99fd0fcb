/*
 * Declares four datapack-driven registries, for class groups, primary classes, subclasses and
 * ascended classes, and hooks their creation into the mod event bus. register must be given the
 * mod bus so that the NewRegistry event reaches registerDatapackRegistries, which ties each key to
 * the codec that parses its entries.
 */
package net.solnomex.pmmo_classes.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DataPackRegistryEvent;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.data.AscendedClassSkill;
import net.solnomex.pmmo_classes.data.ClassGroup;
import net.solnomex.pmmo_classes.data.PrimaryClassSkill;
import net.solnomex.pmmo_classes.data.SubClassSkill;

public final class ClassRegistries {
    private ClassRegistries() {}

    public static final ResourceKey<Registry<ClassGroup>> GROUPS = key("group");
    public static final ResourceKey<Registry<PrimaryClassSkill.Definition>> PRIMARY_CLASSES = key("class");
    public static final ResourceKey<Registry<SubClassSkill.Definition>> SUB_CLASSES = key("subclass");
    public static final ResourceKey<Registry<AscendedClassSkill.Definition>> ASCENDED_CLASSES = key("ascended");

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClassRegistries::registerDatapackRegistries);
    }

    private static void registerDatapackRegistries(DataPackRegistryEvent.NewRegistry event) {
        // The codec is passed a second time as the network codec, so each registry's entries are
        // also synced to clients in the same format.
        event.dataPackRegistry(GROUPS, ClassGroup.CODEC, ClassGroup.CODEC);
        event.dataPackRegistry(PRIMARY_CLASSES, PrimaryClassSkill.Definition.CODEC, PrimaryClassSkill.Definition.CODEC);
        event.dataPackRegistry(SUB_CLASSES, SubClassSkill.Definition.CODEC, SubClassSkill.Definition.CODEC);
        event.dataPackRegistry(ASCENDED_CLASSES, AscendedClassSkill.Definition.CODEC, AscendedClassSkill.Definition.CODEC);
    }

    /**
     * Each key's name is the given path under the mod's id, for example "class" for primary
     * classes.
     */
    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(PMMOClasses.id(name));
    }
}
