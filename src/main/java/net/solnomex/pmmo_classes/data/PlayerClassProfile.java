package net.solnomex.pmmo_classes.data;

import harmonised.pmmo.api.APIUtils;
import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import net.solnomex.pmmo_classes.api.ClassEvent;
import net.solnomex.pmmo_classes.config.ServerConfig;
import net.solnomex.pmmo_classes.utils.ClassUtil;
import net.solnomex.pmmo_classes.utils.PMMOUtil;

import org.jetbrains.annotations.Nullable;

/**
 * The classes, subclasses and ascended class that a player currently holds.
 * Read fresh out of PMMO.
 */
public class PlayerClassProfile {

    /**
     * Both maps are ordered by id, so iteration, "first" lookups and tie-breaks follow id order,
     * not the order PMMO returns skills in.
     */
    private static final Comparator<IClassSkill> BY_ID = Comparator.comparing(IClassSkill::id);

    private final HolderLookup.Provider registries;
    private final Map<PrimaryClassSkill, Long> primaryClasses = new TreeMap<>(BY_ID);
    private final Map<SubClassSkill, Long> subClasses = new TreeMap<>(BY_ID);
    @Nullable
    private AscendedClassSkill ascendedClass;

    /**
     * A snapshot of PMMO data. It goes stale if skills change outside this class.
     */
    public PlayerClassProfile(Player player) {
        this.registries = player.m_9236_().m_9598_();
        refresh(player);
    }

    /**
     * Clears first so a refresh never keeps a lost class. If PMMO has no data for this side, the
     * profile stays empty.
     */
    private void refresh(Player player) {
        this.primaryClasses.clear();
        this.subClasses.clear();
        this.ascendedClass = null;

        boolean isServerSide = player instanceof ServerPlayer;
        IDataStorage pmmoData = Core.get(isServerSide ? LogicalSide.SERVER : LogicalSide.CLIENT).getData();
        if (pmmoData == null) {
            return;
        }
        // Server-side data is looked up by the player's UUID. The client lookup passes null
        // instead.
        UUID playerId = isServerSide ? player.m_20148_() : null;

        // Skills matching no class definition are skipped. A skill name matching both a primary
        // class and a subclass lands in both maps.
        pmmoData.getXpMap(playerId).keySet().forEach(skill -> {
            ClassUtil.getPrimaryClass(registries, skill).ifPresent(primaryClass ->
                    primaryClasses.put(primaryClass, (long) APIUtils.getLevel(skill, player)));
            ClassUtil.getSubClass(registries, skill).ifPresent(subClass ->
                    subClasses.put(subClass, (long) APIUtils.getLevel(skill, player)));
            // Only the first ascended class found is kept. Any later one is ignored.
            if (ascendedClass == null) {
                ascendedClass = ClassUtil.getAscendedClass(registries, skill).orElse(null);
            }
        });
    }

    /* Getters */
    public Map<PrimaryClassSkill, Long> getPrimaryClasses() { return primaryClasses; }
    /**
     * A key set view, so it changes whenever the profile refreshes.
     */
    public Set<SubClassSkill> getSubClasses() { return subClasses.keySet(); }
    @Nullable
    public AscendedClassSkill getAscendedClass() { return ascendedClass; }

    /**
     * A subclass below level 1 is ignored. With several matches, the lowest id wins.
     */
    public Optional<SubClassSkill> findSubClassOf(PrimaryClassSkill primaryClass) {
        return subClasses.entrySet().stream()
                .filter(subClass -> subClass.getValue() >= 1 && subClass.getKey().parent().equals(primaryClass.id()))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    /**
     * The classes that would disappear along with a primary class - its subclasses and any
     * ascended class built on it. The primary class itself is listed first; the list is
     * empty if the player does not hold it.
     */
    public List<IClassSkill> getClassesLostWith(String primaryClassSkill) {
        // Order is the primary class, its subclasses by id, then the ascended class.
        List<IClassSkill> classesLost = new ArrayList<>();
        primaryClasses.keySet().stream()
                .filter(primaryClass -> primaryClass.getSkillName().equals(primaryClassSkill))
                .findFirst()
                .ifPresent(primaryClass -> {
                    classesLost.add(primaryClass);
                    subClasses.keySet().stream()
                            .filter(subClass -> subClass.parent().equals(primaryClass.id()))
                            .forEach(classesLost::add);
                    if (ascendedClass != null && ascendedClass.requires(primaryClass)) {
                        classesLost.add(ascendedClass);
                    }
                });
        return classesLost;
    }

    /**
     * Any class not held reports 0.
     */
    public long getLevel(IClassSkill classSkill) {
        if (classSkill instanceof PrimaryClassSkill primaryClass) return primaryClasses.getOrDefault(primaryClass, 0L);
        if (classSkill instanceof SubClassSkill subClass) return subClasses.getOrDefault(subClass, 0L);
        // A held ascended class is always at level 1.
        return classSkill.equals(ascendedClass) ? 1L : 0L;
    }

    /**
     * Checks whether the player may be given the given class skill at the given level.
     */
    public AddClassSkillResult canAddClassSkill(String skill, long level) {
        // Primary classes are tried first, so a skill matching both kinds is judged as a primary
        // class.
        Optional<PrimaryClassSkill> primaryClass = ClassUtil.getPrimaryClass(registries, skill);
        if (primaryClass.isPresent()) {
            return canAddPrimaryClass(primaryClass.get(), level);
        }
        Optional<SubClassSkill> subClass = ClassUtil.getSubClass(registries, skill);
        if (subClass.isPresent()) {
            return canAddSubClass(subClass.get(), level);
        }
        // Not a primary class or subclass skill.
        return AddClassSkillResult.refused("fall_through");
    }

    private AddClassSkillResult canAddPrimaryClass(PrimaryClassSkill primaryClass, long levelBeingGiven) {
        int maximumLevel = ServerConfig.MAX_LEVEL_ALLOWED.get();
        // Checked before the held level, so even the next step is refused once it passes the
        // configured maximum.
        if (levelBeingGiven > maximumLevel) {
            return AddClassSkillResult.refused("above_max_level", maximumLevel);
        }

        Long levelHeld = primaryClasses.get(primaryClass);
        if (levelHeld != null) {
            // Holding 3, only 4 is allowed. Giving 3 or 5 is refused.
            if (levelBeingGiven == levelHeld + 1) {
                return AddClassSkillResult.allowed();
            }
            // At the cap, a +1 step was already refused above. Any other level lands here.
            if (levelHeld == maximumLevel) {
                return AddClassSkillResult.refused("max_level_reached", primaryClass.getDisplayName());
            }
            return AddClassSkillResult.refused("invalid_level", primaryClass.getDisplayName(), levelHeld + 1);
        }

        // A new class needs a free slot before level requirements are looked at.
        if (primaryClasses.size() >= ServerConfig.NUM_CLASSES_ALLOWED.get()) {
            return AddClassSkillResult.refused("class_capacity_reached");
        }

        // Getting another class requires every held class to be high enough up first.
        int secondClassLevelRequirement = ServerConfig.SECOND_CLASS_LEVEL_REQ.get();
        // With no class held the loop is empty, so the first class has no requirement.
        for (Map.Entry<PrimaryClassSkill, Long> heldClass : primaryClasses.entrySet()) {
            if (heldClass.getValue() < secondClassLevelRequirement) {
                return AddClassSkillResult.refused("below_level_req",
                        secondClassLevelRequirement, heldClass.getKey().getDisplayName());
            }
        }
        // Checked last, so a wrong starting level is only reported once the other rules pass.
        if (levelBeingGiven != 1) {
            return AddClassSkillResult.refused("level_one_req", primaryClass.getDisplayName());
        }
        return AddClassSkillResult.allowed();
    }

    private AddClassSkillResult canAddSubClass(SubClassSkill subClass, long levelBeingGiven) {
        // Subclasses are only ever given at level 1.
        if (levelBeingGiven != 1) {
            return AddClassSkillResult.refused("fall_through");
        }
        // Only the same subclass is refused. A sibling under the same parent is allowed, and
        // removeInvalidSubClasses later keeps one.
        if (subClasses.containsKey(subClass)) {
            return AddClassSkillResult.refused("duplicate_subclass", subClass.getDisplayName());
        }

        Component parentName = ClassUtil.skillDisplayName(subClass.parent().m_135815_());
        // The parent counts only when held at level 1 or more.
        Optional<Long> parentLevel = primaryClasses.entrySet().stream()
                .filter(heldClass -> heldClass.getKey().id().equals(subClass.parent()) && heldClass.getValue() >= 1)
                .map(Map.Entry::getValue)
                .findFirst();
        if (parentLevel.isEmpty()) {
            return AddClassSkillResult.refused("no_parent_class", parentName, subClass.getDisplayName());
        }

        int subClassLevelRequirement = ServerConfig.SUB_CLASS_LEVEL_REQ.get();
        if (parentLevel.get() < subClassLevelRequirement) {
            return AddClassSkillResult.refused("sub_level_req_not_met",
                    parentName, subClassLevelRequirement, subClass.getDisplayName());
        }
        return AddClassSkillResult.allowed();
    }

    /**
     * Removes a primary class and everything that goes with it - its subclasses and any
     * ascended class built on it - from the player.
     * <p>
     * This is all or nothing. If any class queued for removal is protected by a listener
     * of a {@link ClassEvent.Removed.Pre} then nothing is removed.
     *
     * @return the classes that were removed. Empty if they could not be.
     */
    public List<IClassSkill> giveUpPrimaryClass(ServerPlayer serverPlayer, String primaryClassSkill) {
        // Built before removal, since removeClasses refreshes and empties the maps this reads.
        List<IClassSkill> classesLost = getClassesLostWith(primaryClassSkill);
        boolean removed = removeClasses(serverPlayer, classesLost, ClassEvent.Removed.Reason.PLAYER_REMOVED);
        // Empty also when the player never held the class.
        return removed ? classesLost : List.of();
    }

    /**
     * Removes classes that the player now has more of than they are allowed - after the
     * allowance has been reduced, for instance. The lowest levelled classes are the ones
     * that go.
     */
    public void removeExcessPrimaryClasses(ServerPlayer serverPlayer) {
        // With 3 held and 2 allowed, the single lowest-levelled class goes. The sort is stable
        // over the id-ordered map, so ties drop the lower id. Only primary classes are removed
        // here. A cancelled Pre removes none.
        int excessClassCount = primaryClasses.size() - ServerConfig.NUM_CLASSES_ALLOWED.get();
        if (excessClassCount <= 0) return;

        List<IClassSkill> lowestLevelClasses = primaryClasses.entrySet().stream()
                .sorted(Comparator.comparingLong(Map.Entry::getValue))
                .limit(excessClassCount)
                .<IClassSkill>map(Map.Entry::getKey)
                .toList();
        removeClasses(serverPlayer, lowestLevelClasses, ClassEvent.Removed.Reason.RULES);
    }

    /**
     * Removes subclasses that the player should not have any more. Either because their
     * parent class is no longer held or, for replacements, because another subclass of the
     * same parent is held alongside them.
     *
     * @param subClassJustAdded the subclass that was just added. This is the one that
     *                          stays when a parent class has more than one subclass;
     *                          otherwise the first by id stays.
     */
    public void removeInvalidSubClasses(ServerPlayer serverPlayer, @Nullable SubClassSkill subClassJustAdded) {
        Set<ResourceLocation> heldPrimaryClassIds = primaryClasses.keySet().stream()
                .map(PrimaryClassSkill::id)
                .collect(Collectors.toSet());

        // Siblings keep id order from the TreeMap, so get(0) is the lowest id.
        Map<ResourceLocation, List<SubClassSkill>> subClassesByParent = subClasses.keySet().stream()
                .collect(Collectors.groupingBy(SubClassSkill::parent, TreeMap::new, Collectors.toList()));

        List<IClassSkill> orphanedSubClasses = new ArrayList<>();
        List<IClassSkill> replacedSubClasses = new ArrayList<>();

        subClassesByParent.forEach((parentId, siblings) -> {
            // When the parent class is no longer held, all of its subclasses go with it.
            if (!heldPrimaryClassIds.contains(parentId)) {
                orphanedSubClasses.addAll(siblings);
            } else if (siblings.size() > 1) {
                // ArrayList.contains(null) is false, so a null subClassJustAdded keeps the first
                // sibling.
                SubClassSkill subClassToKeep = siblings.contains(subClassJustAdded)
                        ? subClassJustAdded : siblings.get(0);
                siblings.stream().filter(sibling -> !sibling.equals(subClassToKeep)).forEach(replacedSubClasses::add);
            }
        });

        // Two separate all-or-nothing removals with different reasons. A cancelled orphan removal
        // doesn't block the replacements.
        removeClasses(serverPlayer, orphanedSubClasses, ClassEvent.Removed.Reason.RULES);
        removeClasses(serverPlayer, replacedSubClasses, ClassEvent.Removed.Reason.REPLACED);
    }

    /**
     * Swaps out the player's ascended class for the one - if any - that they now qualify
     * for. Fires the gained and removed events.
     */
    public void updateAscendedClass(ServerPlayer serverPlayer) {
        Optional<AscendedClassSkill> earnedAscendedClass = findEarnedAscendedClass();
        // Nothing to do when the earned class is already held, or when none is held and none is
        // earned.
        if (Objects.equals(ascendedClass, earnedAscendedClass.orElse(null))) return;

        if (ascendedClass != null) {
            ClassEvent.Removed.Reason reason = earnedAscendedClass.isPresent()
                    ? ClassEvent.Removed.Reason.REPLACED : ClassEvent.Removed.Reason.RULES;
            // If the old class can't go, no new one is given, so the player never holds two.
            boolean removed = removeClasses(serverPlayer, List.of(ascendedClass), reason);
            if (!removed) return;
        }

        if (earnedAscendedClass.isEmpty()) return;

        AscendedClassSkill newAscendedClass = earnedAscendedClass.get();
        // Ascended classes are always granted at level 1, matching getLevel.
        long ascendedLevel = 1L;
        // Forge's post returns true when cancelled. A cancel here can leave the player with no
        // ascended class after the old one was removed.
        if (MinecraftForge.EVENT_BUS.post(new ClassEvent.Gained.Pre(serverPlayer, newAscendedClass, ascendedLevel))) return;

        APIUtils.setLevel(newAscendedClass.getSkillName(), serverPlayer, (int) ascendedLevel);
        // Refreshed so the profile shows the new class before Post listeners run.
        refresh(serverPlayer);

        serverPlayer.m_213846_(Component.m_237110_("pmmo_classes.message.gained_ascended_class", newAscendedClass.getDisplayName()));
        MinecraftForge.EVENT_BUS.post(new ClassEvent.Gained.Post(serverPlayer, newAscendedClass, ascendedLevel));
    }

    private Optional<AscendedClassSkill> findEarnedAscendedClass() {
        if (!ServerConfig.ASCENDED_CLASSES_ACTIVE.get()) return Optional.empty();

        int ascendedClassLevelRequirement = ServerConfig.ASCENDED_CLASS_LEVEL_REQ.get();
        List<PrimaryClassSkill> qualifyingClasses = primaryClasses.entrySet().stream()
                .filter(heldClass -> heldClass.getValue() >= ascendedClassLevelRequirement)
                .map(Map.Entry::getKey)
                .toList();
        // Exactly two classes must meet the requirement. With three or more qualifying, none is
        // earned.
        if (qualifyingClasses.size() != 2) return Optional.empty();

        return ClassUtil.getAscendedClass(registries, qualifyingClasses.get(0), qualifyingClasses.get(1));
    }

    /**
     * Removes classes from the player, all or nothing. The levels they had are sent along
     * with the removed events.
     *
     * @return true if the classes all went. False if they could not as one of the
     *         removed classes' Pre events was cancelled, so none went.
     */
    private boolean removeClasses(ServerPlayer serverPlayer, List<IClassSkill> classesToRemove, ClassEvent.Removed.Reason reason) {
        // An empty list succeeds without posting any events.
        if (classesToRemove.isEmpty()) return true;

        // Levels are captured first, since after deletion and refresh getLevel would report 0.
        Map<IClassSkill, Long> levelsBeforeRemoval = new LinkedHashMap<>();
        classesToRemove.forEach(classSkill -> levelsBeforeRemoval.put(classSkill, getLevel(classSkill)));

        // All those classes get asked for a go ahead. If any say no then nothing is taken.
        boolean anyCancelled = false;
        // No short-circuit: every class gets its Pre event even after one is cancelled.
        for (Map.Entry<IClassSkill, Long> classToRemove : levelsBeforeRemoval.entrySet()) {
            anyCancelled |= MinecraftForge.EVENT_BUS.post(new ClassEvent.Removed.Pre(serverPlayer, classToRemove.getKey(), classToRemove.getValue(), reason));
        }
        if (anyCancelled) return false;

        PMMOUtil.deleteSkills(serverPlayer, classesToRemove.stream().map(IClassSkill::getSkillName).toList());
        // Refreshed before the Post events so listeners see the profile without the removed
        // classes.
        refresh(serverPlayer);

        levelsBeforeRemoval.forEach((removedClass, level) ->
                MinecraftForge.EVENT_BUS.post(new ClassEvent.Removed.Post(serverPlayer, removedClass, level, reason)));
        return true;
    }
}
