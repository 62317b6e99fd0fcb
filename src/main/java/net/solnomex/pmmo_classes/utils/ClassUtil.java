/*
 * Reads the class data from the datapack registries of a given lookup provider. Each of the four
 * stream methods lists one registry afresh on every call and wraps each entry with its id. The get
 * methods filter those streams linearly by skill name or id. getClassSkill chains the three
 * skill-name lookups into one, and the display-name helpers build translation keys.
 */
package net.solnomex.pmmo_classes.utils;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.pmmo_classes.data.AscendedClassSkill;
import net.solnomex.pmmo_classes.data.ClassGroup;
import net.solnomex.pmmo_classes.data.IClassSkill;
import net.solnomex.pmmo_classes.data.PrimaryClassSkill;
import net.solnomex.pmmo_classes.data.SubClassSkill;
import net.solnomex.pmmo_classes.registry.ClassRegistries;

/**
 * Looks class skills up in the datapack registries.
 */
public final class ClassUtil {
    private ClassUtil() {}

    public static Stream<PrimaryClassSkill> primaryClasses(HolderLookup.Provider registries) {
        // Nothing is cached; every call builds new wrappers for the whole registry.
        return registries.m_255025_(ClassRegistries.PRIMARY_CLASSES).m_214062_()
                .map(entry -> new PrimaryClassSkill(entry.m_205785_().m_135782_(), entry.m_203334_()));
    }

    public static Stream<SubClassSkill> subClasses(HolderLookup.Provider registries) {
        return registries.m_255025_(ClassRegistries.SUB_CLASSES).m_214062_()
                .map(entry -> new SubClassSkill(entry.m_205785_().m_135782_(), entry.m_203334_()));
    }

    public static Stream<AscendedClassSkill> ascendedClasses(HolderLookup.Provider registries) {
        return registries.m_255025_(ClassRegistries.ASCENDED_CLASSES).m_214062_()
                .map(entry -> new AscendedClassSkill(entry.m_205785_().m_135782_(), entry.m_203334_()));
    }

    public static Stream<Holder.Reference<ClassGroup>> groups(HolderLookup.Provider registries) {
        return registries.m_255025_(ClassRegistries.GROUPS).m_214062_();
    }

    public static Optional<PrimaryClassSkill> getPrimaryClass(HolderLookup.Provider registries, String skill) {
        // Where two classes share a skill name, which the datapack checks warn about, the first in
        // the registry's listing wins. An unknown name gives an empty Optional.
        return primaryClasses(registries).filter(primaryClass -> primaryClass.getSkillName().equals(skill)).findFirst();
    }

    public static Optional<PrimaryClassSkill> getPrimaryClass(HolderLookup.Provider registries, ResourceLocation id) {
        return primaryClasses(registries).filter(primaryClass -> primaryClass.id().equals(id)).findFirst();
    }

    public static Optional<SubClassSkill> getSubClass(HolderLookup.Provider registries, String skill) {
        return subClasses(registries).filter(subClass -> subClass.getSkillName().equals(skill)).findFirst();
    }

    public static Optional<AscendedClassSkill> getAscendedClass(HolderLookup.Provider registries, String skill) {
        return ascendedClasses(registries).filter(ascendedClass -> ascendedClass.getSkillName().equals(skill)).findFirst();
    }

    /**
     * The ascended class the two primary classes earn. Where several share those parents, the one
     * with the last id wins, as ClassDatapackValidator reports.
     */
    public static Optional<AscendedClassSkill> getAscendedClass(HolderLookup.Provider registries, PrimaryClassSkill first, PrimaryClassSkill second) {
        // The winner is decided by comparing ids alone, never by registry order, so it doesn't
        // depend on the order in which entries were listed. No earning class gives an empty
        // Optional.
        return ascendedClasses(registries).filter(ascendedClass -> ascendedClass.isEarnedBy(first, second))
                .max(Comparator.comparing(AscendedClassSkill::id));
    }

    /**
     * A primary class is looked for first, then a subclass, then an ascended class.
     */
    public static Optional<IClassSkill> getClassSkill(HolderLookup.Provider registries, String skill) {
        // The map to IClassSkill widens the Optional's type so the or calls accept the subclass
        // and ascended lookups. Those run only when the earlier lookups found nothing, so a name
        // used by both a primary class and a subclass resolves to the primary class.
        return getPrimaryClass(registries, skill).<IClassSkill>map(primaryClass -> primaryClass)
                .or(() -> getSubClass(registries, skill))
                .or(() -> getAscendedClass(registries, skill));
    }

    /**
     * Named by PMMO's own lang key for the skill.
     */
    public static Component skillDisplayName(String skill) {
        // For example, the skill wizard gets the key pmmo.wizard.
        return Component.m_237115_("pmmo." + skill);
    }

    public static Component groupDisplayName(ResourceLocation groupId) {
        // The key is "group." followed by the id's two parts, joined by a dot in the order the
        // calls take them.
        return Component.m_237115_("group." + groupId.m_135827_() + "." + groupId.m_135815_());
    }
}
