/*
 * Collects every datapack problem as a readable sentence instead of stopping at the first.
 * findProblems runs three passes in a fixed order: item looks, cross-references, then skill-name
 * uniqueness. Each pass appends to the one shared list, so the messages come out grouped in that
 * order. Every pass reads the classes and groups through ClassUtil. An empty result means no pass
 * found anything.
 */
package net.solnomex.pmmo_classes.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.pmmo_classes.utils.ClassUtil;
import net.solnomex.pmmo_classes.utils.SkillBooksUtil;
import net.solnomex.pmmo_skill_books.data.Rank;
import net.solnomex.pmmo_skill_books.data.TextureType;

/**
 * Checks that the class/group datapack JSONs are wired up correctly: item looks,
 * references between classes and groups, ascended classes sharing parents, and
 * skill names used more than once.
 */
public final class ClassDatapackValidator {

    /**
     * Only static checks live here, so no instances are made.
     */
    private ClassDatapackValidator() {}

    public static List<String> findProblems(HolderLookup.Provider registries) {
        List<String> problems = new ArrayList<>();
        checkItemLooks(registries, problems);
        checkReferences(registries, problems);
        checkSkillNamesAreUnique(registries, problems);
        return problems;
    }

    private static void checkItemLooks(HolderLookup.Provider registries, List<String> problems) {
        ClassUtil.primaryClasses(registries)
                .forEach(primaryClass -> checkColor("Class " + primaryClass.id(), primaryClass.definition().color(), problems));

        // A group's subclass_insignia is optional and is checked only when present, while the two
        // ladders are always walked, even when empty.
        ClassUtil.groups(registries).forEach(group -> {
            String owner = "group " + group.m_205785_().m_135782_();
            checkLadder(owner, "class_insignias", group.m_203334_().classInsignias(), problems);
            checkLadder(owner, "group_insignias", group.m_203334_().groupInsignias(), problems);
            group.m_203334_().subclassInsignia().ifPresent(insignia -> checkInsignia(owner + " subclass_insignia", insignia, problems));
        });
    }

    /**
     * Each insignia is checked on its own first, duplicates included. Then each repeat of a level
     * adds one problem, so levels [1, 2, 2, 2] report level 2 twice.
     */
    private static void checkLadder(String owner, String listName, List<Insignia> insignias, List<String> problems) {
        Set<Integer> levelsSeen = new HashSet<>();
        for (Insignia insignia : insignias) {
            checkInsignia(owner + " " + listName + " level " + insignia.level(), insignia, problems);
            if (!levelsSeen.add(insignia.level())) {
                problems.add("The " + listName + " of " + owner + " has level " + insignia.level()
                        + " twice; loot tables only ever get the first.");
            }
        }
    }

    /**
     * Rank and texture_type are valid only if parseEnum finds a matching constant. The color, rank
     * and texture checks run independently, so one insignia can add up to three problems.
     */
    private static void checkInsignia(String label, Insignia insignia, List<String> problems) {
        checkColor("Insignia " + label, insignia.color(), problems);
        if (SkillBooksUtil.parseEnum(Rank.class, insignia.rank()).isEmpty()) {
            problems.add("Insignia " + label + " has the unknown rank \"" + insignia.rank() + "\".");
        }
        if (SkillBooksUtil.parseEnum(TextureType.class, insignia.textureType()).isEmpty()) {
            problems.add("Insignia " + label + " has the unknown texture_type \"" + insignia.textureType() + "\".");
        }
    }

    /**
     * An absent color adds nothing. Only a present value that parseColor rejects under the
     * INSIGNIA texture type is reported.
     */
    private static void checkColor(String label, Optional<String> color, List<String> problems) {
        color
                .filter(value -> SkillBooksUtil.parseColor(value, TextureType.INSIGNIA).isEmpty())
                .ifPresent(value -> problems.add(label + " has the color \"" + value
                        + "\", which is neither a PMMO Skill Books color name nor a hex color like \"#c77dff\"."));
    }

    /**
     * Ids are gathered into sets first so each reference check is a set lookup. The class streams
     * are requested again afterwards rather than reused.
     */
    private static void checkReferences(HolderLookup.Provider registries, List<String> problems) {
        Set<ResourceLocation> groupIds = ClassUtil.groups(registries)
                .map(group -> group.m_205785_().m_135782_())
                .collect(Collectors.toSet());
        Set<ResourceLocation> primaryClassIds = ClassUtil.primaryClasses(registries)
                .map(PrimaryClassSkill::id)
                .collect(Collectors.toSet());

        ClassUtil.primaryClasses(registries)
                .filter(primaryClass -> !groupIds.contains(primaryClass.definition().group()))
                .forEach(primaryClass -> problems.add("Class " + primaryClass.id()
                        + " uses the unknown group " + primaryClass.definition().group() + ", so no item grants it."));

        ClassUtil.subClasses(registries)
                .filter(subClass -> !primaryClassIds.contains(subClass.parent()))
                .forEach(subClass -> problems.add("Subclass " + subClass.id()
                        + " has the unknown parent class " + subClass.parent() + "."));

        // Keys are unordered parent sets, so parents [a, b] and [b, a] land in the same bucket.
        // The linked map keeps the first-seen order of pairs for the messages.
        Map<Set<ResourceLocation>, List<ResourceLocation>> ascendedClassIdsByParents = new LinkedHashMap<>();
        ClassUtil.ascendedClasses(registries).forEach(ascendedClass -> {
            // The Definition codec only enforces two entries, so [a, a] can reach this point. The
            // set collapses it to size 1, and it is rejected here and left out of the grouping.
            Set<ResourceLocation> parentPair = new HashSet<>(ascendedClass.parents());
            if (parentPair.size() != 2 || !primaryClassIds.containsAll(parentPair)) {
                problems.add("Ascended class " + ascendedClass.id()
                        + " needs two different known parent classes but has " + ascendedClass.parents() + ".");
                return;
            }
            ascendedClassIdsByParents.computeIfAbsent(parentPair, pair -> new ArrayList<>()).add(ascendedClass.id());
        });
        ascendedClassIdsByParents.forEach((parentPair, ascendedClassIds) -> {
            // Only pairs claimed by two or more ascended classes are reported.
            if (ascendedClassIds.size() < 2) return;
            // Sorting by id fixes which class the message names. For example, [x:b, x:a] sorts to
            // [x:a, x:b], and x:b is named as the granted one.
            ascendedClassIds.sort(Comparator.naturalOrder());
            problems.add("Ascended classes " + ascendedClassIds + " share the parents " + parentPair
                    + "; only " + ascendedClassIds.get(ascendedClassIds.size() - 1) + " is granted, since the last id wins.");
        });
    }

    /**
     * Primary classes, then subclasses, then ascended classes are walked in that order. The first
     * class to use a skill name claims it, and each later one adds a problem naming itself, so
     * three classes sharing a name give two problems.
     */
    private static void checkSkillNamesAreUnique(HolderLookup.Provider registries, List<String> problems) {
        Set<String> skillNamesSeen = new HashSet<>();
        Stream.concat(Stream.concat(ClassUtil.primaryClasses(registries), ClassUtil.subClasses(registries)),
                        ClassUtil.ascendedClasses(registries))
                .forEach(classSkill -> {
                    if (!skillNamesSeen.add(classSkill.getSkillName())) {
                        problems.add("The skill name \"" + classSkill.getSkillName() + "\" is used by more than one class ("
                                + classSkill.id() + " is one of them); only one will be recognised.");
                    }
                });
    }
}
