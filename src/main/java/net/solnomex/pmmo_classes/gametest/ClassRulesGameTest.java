/*
 * Runs the class rules of the mod as server game tests against its default datapack, on fake
 * players in an empty structure. Most tests set skill levels directly with the pmmo API and then
 * build a new PlayerClassProfile to check what it allows, removes or reports. Other tests post
 * skill grant events on the Forge bus and read whether they come back cancelled, or they build
 * insignia items and read the grant data back out of them. A shared helper attaches a temporary
 * listener to the global bus for a single action, so event checks in one test do not reach into
 * another. Class names, levels, colors and item counts in the checks all come from the default
 * datapack, so changing that data means changing these numbers.
 */
package net.solnomex.pmmo_classes.gametest;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import harmonised.pmmo.api.APIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.api.ClassEvent;
import net.solnomex.pmmo_classes.data.ClassDatapackValidator;
import net.solnomex.pmmo_classes.data.IClassSkill;
import net.solnomex.pmmo_classes.data.PlayerClassProfile;
import net.solnomex.pmmo_classes.data.SubClassSkill;
import net.solnomex.pmmo_classes.items.InsigniaFactory;
import net.solnomex.pmmo_classes.registry.ItemRegistry;
import net.solnomex.pmmo_classes.utils.ClassUtil;
import net.solnomex.pmmo_skill_books.data.ApplicationType;
import net.solnomex.pmmo_skill_books.data.Color;
import net.solnomex.pmmo_skill_books.data.Rank;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;
import net.solnomex.pmmo_skill_books.data.TextureType;
import net.solnomex.pmmo_skill_books.events.custom.SkillGrantEvent;

/**
 * Exercises the class rules against the mod's default datapack.
 * <p>
 * The class data comes from the datapack, so the {@code empty} structure is enough.
 * <p>
 * We drive {@link PlayerClassProfile} directly and adjust levels with the pmmo {@link APIUtils}.
 */
@GameTestHolder("pmmo_classes")
@PrefixGameTestTemplate(false)
public class ClassRulesGameTest {
    /**
     * Name of the structure template each test runs in; the tests need no blocks, only the server,
     * its registries and a player.
     */
    private static final String EMPTY_STRUCTURE = "empty";

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void defaultDatapackHasNoProblems(GameTestHelper helper) {
        // Every problem the validator reports against the server's registry access goes into the
        // failure message, so a broken datapack shows all its faults in one run.
        List<String> problems = ClassDatapackValidator.findProblems(helper.m_177100_().m_9598_());
        helper.m_246336_(problems.isEmpty(), "The default datapack has problems: " + problems);

        // Thirteen is the number of primary classes the default data defines; adding or removing a
        // class there changes this count and the insignia count below.
        helper.m_246336_(ClassUtil.primaryClasses(helper.m_177100_().m_9598_()).count() == 13,
                "Expected the 13 default classes");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void primaryClassesGoUpOneLevelAtATime(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // A first class must come in at level 1.
        assertCanAdd(helper, player, "wizard", 1, true);
        // With no class held, level 2 is refused because a first class must come in at level 1.
        assertCanAdd(helper, player, "wizard", 2, false);
        // Levels are set directly through the pmmo API, not through canAddClassSkill, so a test
        // can build any state it needs; the profile only judges the next step.
        APIUtils.setLevel("wizard", player, 1);

        // From level 1 the class may only go up by one.
        assertCanAdd(helper, player, "wizard", 2, true);
        // Level 1 is already held, so asking for it again is refused, just as skipping to 3 is.
        assertCanAdd(helper, player, "wizard", 1, false);
        assertCanAdd(helper, player, "wizard", 3, false);
        // Going from 4 to 5 is only one step, yet it is refused, so in the default data wizard
        // stops at level 4.
        APIUtils.setLevel("wizard", player, 4);
        assertCanAdd(helper, player, "wizard", 5, false);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void secondClassNeedsTheFirstAtLevelThreeAndThereIsNoThird(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // A second class needs the first one at level 3.
        APIUtils.setLevel("wizard", player, 2);
        // Wizard at 2 is one level short of the threshold of 3, so fighter is refused.
        assertCanAdd(helper, player, "fighter", 1, false);
        APIUtils.setLevel("wizard", player, 3);
        assertCanAdd(helper, player, "fighter", 1, true);
        // Fighter is set without the profile's check; with two primaries held, any third primary,
        // here rogue, is refused.
        APIUtils.setLevel("fighter", player, 1);

        // A player has at most two primary classes.
        assertCanAdd(helper, player, "rogue", 1, false);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void subClassNeedsItsParentAndReplacesTheOldOne(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // evocation needs wizard at level 2.
        assertCanAdd(helper, player, "evocation", 1, false);
        APIUtils.setLevel("wizard", player, 1);
        // Wizard at 1 is still below the level 2 that evocation needs.
        assertCanAdd(helper, player, "evocation", 1, false);
        APIUtils.setLevel("wizard", player, 2);
        assertCanAdd(helper, player, "evocation", 1, true);

        // champion belongs to a class the player does not hold, so it cannot be taken.
        assertCanAdd(helper, player, "champion", 1, false);

        // Once evocation is held, taking it again is refused, but a sibling subclass of the same
        // wizard parent is still allowed.
        APIUtils.setLevel("evocation", player, 1);
        assertCanAdd(helper, player, "evocation", 1, false);
        assertCanAdd(helper, player, "necromancy", 1, true);

        // Setting necromancy leaves the player briefly holding two wizard subclasses, which is the
        // state the cleanup below has to resolve.
        APIUtils.setLevel("necromancy", player, 1);
        // Only one subclass is kept, and the newly taken one replaces the old one.
        SubClassSkill necromancy = ClassUtil.getSubClass(player.m_9236_().m_9598_(), "necromancy")
                .orElseThrow();
        // Passing necromancy as the newly taken subclass makes it the one kept, so evocation is
        // the one dropped.
        new PlayerClassProfile(player).removeInvalidSubClasses(player, necromancy);
        assertHolds(helper, player, "wizard", "necromancy");

        // A subclass of a class the player does not hold is removed.
        APIUtils.setLevel("champion", player, 1);
        // Champion is set directly even though fighter is not held; with null as the new subclass
        // nothing is preferred, and champion goes only because its parent is missing.
        new PlayerClassProfile(player).removeInvalidSubClasses(player, null);
        assertHolds(helper, player, "wizard", "necromancy");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void ascendedClassFollowsTheTwoPrimaryClasses(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // archmage is gained when wizard and sorcerer both reach level 4.
        APIUtils.setLevel("wizard", player, 4);
        // Sorcerer is set directly to 3 while wizard is at 4, so only one of the two reaches the
        // ascension level and archmage is not gained.
        APIUtils.setLevel("sorcerer", player, 3);
        new PlayerClassProfile(player).updateAscendedClass(player);
        assertHolds(helper, player, "sorcerer", "wizard");

        // Evocation is added with sorcerer, so the later check also shows that ascension leaves
        // the subclass alone.
        APIUtils.setLevel("sorcerer", player, 4);
        APIUtils.setLevel("evocation", player, 1);
        new PlayerClassProfile(player).updateAscendedClass(player);
        assertHolds(helper, player, "archmage", "evocation", "sorcerer", "wizard");

        // Giving up a primary class takes the ascended class and the subclass with it.
        List<String> lostWithWizard = new PlayerClassProfile(player).getClassesLostWith("wizard").stream()
                .map(IClassSkill::getSkillName)
                .sorted()
                .toList();
        // Giving up wizard would lose wizard itself, its subclass evocation and archmage, which
        // needs wizard; sorcerer stays.
        helper.m_246336_(lostWithWizard.equals(List.of("archmage", "evocation", "wizard")),
                "Giving up wizard should lose its subclass and the ascended class but was " + lostWithWizard);

        // A class the player does not hold takes nothing with it.
        helper.m_246336_(new PlayerClassProfile(player).getClassesLostWith("fighter").isEmpty(),
                "A class the player does not hold removes nothing");

        // Dropping sorcerer back to 3 takes archmage away again, while wizard's subclass evocation
        // is kept.
        APIUtils.setLevel("sorcerer", player, 3);
        new PlayerClassProfile(player).updateAscendedClass(player);
        assertHolds(helper, player, "evocation", "sorcerer", "wizard");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void excessPrimaryClassesAreRemovedLowestFirst(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // Only two primary classes are allowed, so the third one loses to the two higher ones.
        APIUtils.setLevel("wizard", player, 3);
        // Three primaries are set directly, which the add rules would refuse, so that
        // removeExcessPrimaryClasses has something to trim.
        APIUtils.setLevel("fighter", player, 1);
        APIUtils.setLevel("rogue", player, 2);
        // Levels are wizard 3, rogue 2 and fighter 1; fighter is the lowest, so it is the one
        // removed, leaving rogue and wizard.
        new PlayerClassProfile(player).removeExcessPrimaryClasses(player);
        assertHolds(helper, player, "rogue", "wizard");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void grantItemsMustFollowTheClassRules(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // A first class goes in at level 1.
        helper.m_277053_(isGrantRefused(player, "wizard", ApplicationType.SET, 1),
                "A first class at level 1 is allowed");
        // A SET grant names the target level, so SET 2 on a player without wizard asks for a first
        // class at level 2 and is refused.
        helper.m_246336_(isGrantRefused(player, "wizard", ApplicationType.SET, 2),
                "A first class cannot start at level 2");

        // Raw xp never goes to a class, and skills that are not classes are left alone.
        helper.m_246336_(isGrantRefused(player, "wizard", ApplicationType.XP, 100),
                "Raw xp never goes to a class");
        helper.m_277053_(isGrantRefused(player, "mining", ApplicationType.XP, 100),
                "Skills that are not classes are left alone");
        // Archmage is refused even as a level 1 SET on a fresh player, because ascended classes
        // come only from updateAscendedClass.
        helper.m_246336_(isGrantRefused(player, "archmage", ApplicationType.SET, 1),
                "Ascended classes are never granted by an item");

        // Adding one level is allowed, and adding more is not.
        APIUtils.setLevel("wizard", player, 1);
        // A LEVEL grant adds its value to the current level: from wizard 1, a value of 1 asks for
        // level 2 and is allowed, while 2 asks for level 3 and is refused.
        helper.m_277053_(isGrantRefused(player, "wizard", ApplicationType.LEVEL, 1),
                "Adding one level is allowed");
        helper.m_246336_(isGrantRefused(player, "wizard", ApplicationType.LEVEL, 2),
                "Adding two levels at once is refused");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void classInsigniasAreBuiltFromTheGroupLadder(GameTestHelper helper) {
        // All insignia building reads class and group data from these registries; no player is
        // involved.
        RegistryAccess registries = helper.m_177100_().m_9598_();

        // The level 2 step of wizard's group ladder sets the class to level 2.
        SkillGrantData goldWizard = grantDataOf(helper,
                InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 2));
        helper.m_246336_(goldWizard.skills().equals(List.of("wizard")),
                "The level 2 wizard insignia should offer only wizard");
        // For a class insignia the application value is the target level itself, applied with SET,
        // not added with LEVEL.
        helper.m_246336_(goldWizard.applicationType() == ApplicationType.SET && goldWizard.applicationValue() == 2,
                "It should set wizard to level 2");
        // The gold rank and the cost of 25 levels come from the level 2 step of the wizard's group
        // ladder in the default data.
        helper.m_246336_(goldWizard.rank() == Rank.GOLD && goldWizard.xpLevelCost() == 25,
                "It should be the gold, 25 level step of the ladder");
        helper.m_246336_(goldWizard.color() == Color.LIGHT_BLUE.rgb(TextureType.INSIGNIA),
                "It should take the wizard's color");

        // The item is named by the ladder step's name key.
        ItemStack goldWizardItem = InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 2).orElseThrow();
        // The pattern match fails when the name is not translatable, so a literal name also fails
        // the check, not only a different key.
        helper.m_246336_(goldWizardItem.m_41786_().m_214077_() instanceof TranslatableContents name
                        && name.m_237508_().equals("pmmo_classes.insignia.gold"),
                "It should be named by the ladder's name key");

        // Levels the ladder does not have get nothing, and neither do unknown classes.
        helper.m_246336_(InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 5).isEmpty(),
                "The ladder has no level 5");
        // Both invalid inputs give an empty Optional rather than throwing, so callers can test
        // with isEmpty.
        helper.m_246336_(InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("not_a_class"), 1).isEmpty(),
                "Unknown classes have no insignia");

        // The default data gives every class one insignia per ladder step and one for its
        // subclasses, and every group one combo insignia per step.
        int classCount = 13;
        int groupCount = 4;
        int ladderSteps = 4;
        int subclassInsigniaPerClass = 1;
        // With the default data this is 13 × (4 + 1) + 4 × 4 = 65 + 16 = 81 items.
        int expectedItemCount = classCount * (ladderSteps + subclassInsigniaPerClass)
                + groupCount * ladderSteps;
        // Any change to the number of classes, groups or ladder steps in the default data must be
        // copied into the four counts above.
        helper.m_246336_(InsigniaFactory.createAll(registries).size() == expectedItemCount,
                "Every class should get one insignia per ladder step and one subclass insignia,"
                        + " and every group one combo insignia per step");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void groupInsigniaOffersEveryClassInTheGroup(GameTestHelper helper) {
        RegistryAccess registries = helper.m_177100_().m_9598_();

        // The mage ladder's iron step is at level 1, and the combo insignia offers every
        // class in the group so the user picks one of them.
        SkillGrantData ironMage = grantDataOf(helper,
                InsigniaFactory.createGroupInsignia(registries, PMMOClasses.id("mage"), 1));
        helper.m_246336_(ironMage.skills().equals(List.of("sorcerer", "warlock", "wizard")),
                "Expected the three mage classes but got " + ironMage.skills());
        // The iron step applies level 1, so the chosen mage class comes in as a first-level class.
        helper.m_246336_(ironMage.applicationValue() == 1 && ironMage.rank() == Rank.IRON,
                "The iron mage insignia sets the chosen class to level 1");
        // The group insignia uses the mage group's color, not one of its classes' colors.
        helper.m_246336_(ironMage.color() == Color.PURPLE.rgb(TextureType.INSIGNIA),
                "It keeps the mage insignias' purple");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void subclassInsigniaOffersOnlyThatClassesSubclasses(GameTestHelper helper) {
        RegistryAccess registries = helper.m_177100_().m_9598_();

        // The subclass insignia offers the class's subclasses and sets the chosen one to level 1.
        SkillGrantData wizardSubclasses = grantDataOf(helper,
                InsigniaFactory.createSubclassInsignia(registries, PMMOClasses.id("wizard")));
        // Only wizard's own subclasses are offered, in this exact order; subclasses of other
        // classes, such as champion, are left out.
        helper.m_246336_(wizardSubclasses.skills().equals(List.of("evocation", "graviturgy", "necromancy")),
                "Expected the three wizard subclasses but got " + wizardSubclasses.skills());
        // The subclass insignia has no ladder step of its own; it always sets level 1 at the plain
        // rank.
        helper.m_246336_(wizardSubclasses.applicationValue() == 1 && wizardSubclasses.rank() == Rank.PLAIN,
                "Subclasses are set to level 1 by a plain insignia");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void setInsigniaLootFunctionBuildsTheItem(GameTestHelper helper) {
        // The JSON is written as it would appear in a loot table file, with the class given as a
        // namespaced id and the ladder level as a number.
        LootItemFunction goldWizard = parseLootFunction("""
                {"function": "pmmo_classes:set_insignia", "class": "pmmo_classes:wizard", "level": 2}""");
        LootContext lootContext = new LootContext.Builder(
                new LootParams.Builder(helper.m_177100_()).m_287235_(LootContextParamSets.f_81410_))
                .m_287259_(null);

        // The function turns the class grant item into the insignia.
        ItemStack dropped = goldWizard.apply(new ItemStack(ItemRegistry.CLASS_GRANT.get()), lootContext);
        // The dropped stack is wrapped in an Optional so the same grantDataOf checks apply to it.
        SkillGrantData droppedData = grantDataOf(helper, Optional.of(dropped));
        helper.m_246336_(droppedData.skills().equals(List.of("wizard")) && droppedData.applicationValue() == 2,
                "The loot function should give the level 2 wizard insignia");

        // When there is no insignia for the level, the function gives an empty stack.
        LootItemFunction missingLevel = parseLootFunction("""
                {"function": "pmmo_classes:set_insignia", "class": "pmmo_classes:wizard", "level": 9}""");
        // Level 9 is not on the wizard ladder, so the function returns an empty stack instead of
        // throwing.
        helper.m_246336_(missingLevel.apply(new ItemStack(ItemRegistry.CLASS_GRANT.get()), lootContext).m_41619_(),
                "A level the ladder lacks drops nothing");

        // A datapack that names both targets fails at parse time.
        boolean twoTargetsRejected;
        // The flag is set to false only if parsing returns normally; a JsonParseException from
        // parseLootFunction sets it to true.
        try {
            parseLootFunction("""
                    {"function": "pmmo_classes:set_insignia", "class": "pmmo_classes:wizard", "group": "pmmo_classes:mage"}""");
            twoTargetsRejected = false;
        } catch (JsonParseException expected) {
            twoTargetsRejected = true;
        }
        helper.m_246336_(twoTargetsRejected, "Naming two targets should be a datapack error");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void cancellingClassEventsStopsGrants(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);

        // Cancelling the pre event refuses the grant, here for one player only.
        whileListening(ClassEvent.Gained.Pre.class,
                event -> event.setCanceled(event.getEntity() == player),
                () -> helper.m_246336_(isGrantRefused(player, "wizard", ApplicationType.SET, 1),
                        "A cancelled gain should refuse the grant"));
        // By this point whileListening has unregistered the cancelling listener, so the same grant
        // now goes through; this also shows that the removal in the finally block works.
        helper.m_277053_(isGrantRefused(player, "wizard", ApplicationType.SET, 1),
                "Without the listener the gain is allowed");

        // The second check needs a class already held, so that SET 2 is a level increase and fires
        // the leveled pre event, not the gained one.
        APIUtils.setLevel("wizard", player, 1);
        whileListening(ClassEvent.Leveled.Pre.class,
                event -> event.setCanceled(event.getEntity() == player),
                () -> helper.m_246336_(isGrantRefused(player, "wizard", ApplicationType.SET, 2),
                        "A cancelled level up should refuse the grant"));
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void classEventsReportGainsAndLevelUps(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);
        // Each listener appends to this shared list, so the order of entries records the order in
        // which the events were posted.
        List<String> postedEvents = new ArrayList<>();

        // The gained event fires on the first level, the leveled one on an increase.
        whileListening(ClassEvent.Gained.Post.class,
                event -> postedEvents.add("gained " + event.getClassSkill().getSkillName() + " " + event.getLevel()),
                () -> whileListening(ClassEvent.Leveled.Post.class,
                        event -> postedEvents.add("leveled " + event.getClassSkill().getSkillName()
                                + " " + event.getOldLevel() + "->" + event.getNewLevel()),
                        () -> {
                            // The level is set before the grant post event is posted, so the mod
                            // reads the new level when it works out whether the class was gained
                            // or leveled.
                            APIUtils.setLevel("wizard", player, 1);
                            MinecraftForge.EVENT_BUS.post(
                                    new SkillGrantEvent.Post(player, "wizard", ApplicationType.SET, 1));
                            // Going from 1 to 2 is a level increase, so only the leveled event
                            // fires, carrying both the old and the new level.
                            APIUtils.setLevel("wizard", player, 2);
                            MinecraftForge.EVENT_BUS.post(
                                    new SkillGrantEvent.Post(player, "wizard", ApplicationType.SET, 2));
                        }));

        helper.m_246336_(postedEvents.equals(List.of("gained wizard 1", "leveled wizard 1->2")),
                "Unexpected class events: " + postedEvents);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void newSubClassIsReportedAfterTheOldOneIsReplaced(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);
        // Wizard at 2 is enough for its subclasses, and two of them are set directly so that the
        // post event has an old subclass to replace.
        APIUtils.setLevel("wizard", player, 2);
        APIUtils.setLevel("evocation", player, 1);
        APIUtils.setLevel("necromancy", player, 1);
        List<String> subClassesSeenByListener = new ArrayList<>();

        // By the time the gained event fires, the old subclass is already gone.
        whileListening(ClassEvent.Gained.Post.class,
                event -> new PlayerClassProfile(player).getSubClasses()
                        .forEach(subClass -> subClassesSeenByListener.add(subClass.getSkillName())),
                () -> MinecraftForge.EVENT_BUS.post(
                        new SkillGrantEvent.Post(player, "necromancy", ApplicationType.SET, 1)));

        helper.m_246336_(subClassesSeenByListener.equals(List.of("necromancy")),
                "The gained event should see only the new subclass but saw " + subClassesSeenByListener);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void classRemovalCanBeCancelledAndIsReported(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);
        APIUtils.setLevel("wizard", player, 3);
        APIUtils.setLevel("evocation", player, 1);

        // Cancelling the pre event keeps the class and the subclass that came with it.
        whileListening(ClassEvent.Removed.Pre.class,
                event -> event.setCanceled(event.getClassSkill().getSkillName().equals("evocation")),
                () -> helper.m_246336_(new PlayerClassProfile(player).giveUpPrimaryClass(player, "wizard").isEmpty(),
                        "Cancelling one class keeps everything"));
        assertHolds(helper, player, "evocation", "wizard");

        // Without a cancelling listener both go, the primary class first, with PLAYER_REMOVED
        // as the reason.
        List<String> removedClasses = new ArrayList<>();
        // This time no listener cancels, so wizard and the evocation that depends on it are both
        // removed.
        whileListening(ClassEvent.Removed.Post.class,
                event -> removedClasses.add(event.getClassSkill().getSkillName()
                        + " " + event.getLevel() + " " + event.getReason()),
                () -> new PlayerClassProfile(player).giveUpPrimaryClass(player, "wizard"));
        // Called with no names, the check expects the player to hold no class at all.
        assertHolds(helper, player);

        // The list is order-sensitive: the primary class must be reported before its subclass,
        // each with its level at removal.
        helper.m_246336_(removedClasses.equals(List.of(
                        "wizard 3 PLAYER_REMOVED",
                        "evocation 1 PLAYER_REMOVED")),
                "Unexpected removals: " + removedClasses);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = EMPTY_STRUCTURE)
    public static void ascendedClassCanBeStoppedAndIsReported(GameTestHelper helper) {
        ServerPlayer player = newPlayer(helper);
        APIUtils.setLevel("wizard", player, 4);
        APIUtils.setLevel("sorcerer", player, 4);

        // Cancelling the gain event keeps the ascended class from being gained.
        whileListening(ClassEvent.Gained.Pre.class,
                event -> event.setCanceled(true),
                () -> new PlayerClassProfile(player).updateAscendedClass(player));
        assertHolds(helper, player, "sorcerer", "wizard");

        List<String> gainedClasses = new ArrayList<>();
        // With no cancelling listener the same update now adds archmage and posts exactly one
        // gained event; wizard and sorcerer are already held and are not reported again.
        whileListening(ClassEvent.Gained.Post.class,
                event -> gainedClasses.add(event.getClassSkill().getSkillName()),
                () -> new PlayerClassProfile(player).updateAscendedClass(player));
        assertHolds(helper, player, "archmage", "sorcerer", "wizard");
        helper.m_246336_(gainedClasses.equals(List.of("archmage")),
                "Expected one gained event for archmage but got " + gainedClasses);
        helper.m_177412_();
    }

    /**
     * Registers the listener on the global Forge bus for the given event type, runs the action,
     * and removes the listener again; calls can nest, and each inner listener is active only
     * inside its outer action.
     */
    private static <T extends Event> void whileListening(Class<T> eventType, Consumer<T> listener, Runnable action) {
        // With receiveCancelled set to false the listener is not called for an event that an
        // earlier listener has already cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, eventType, listener);
        try {
            action.run();
        } finally {
            // Removal sits in a finally block so that a failed check inside the action, which
            // throws, does not leave the listener on the shared bus for later tests; it is removed
            // by the same Consumer reference it was added with.
            MinecraftForge.EVENT_BUS.unregister(listener);
        }
    }

    /**
     * Posts a pre grant event and returns true if any listener cancelled it; no skill level is
     * changed, so several calls in a row all see the same player state.
     */
    private static boolean isGrantRefused(ServerPlayer player, String skill, ApplicationType applicationType, long value) {
        return MinecraftForge.EVENT_BUS.post(new SkillGrantEvent.Pre(player, skill, applicationType, value));
    }

    /**
     * Fails the test with a GameTestAssertException if no item was built, or if the built item has
     * no skill grant data to read back.
     */
    private static SkillGrantData grantDataOf(GameTestHelper helper, Optional<ItemStack> item) {
        ItemStack insignia = item.orElseThrow(
                () -> new GameTestAssertException("Expected an insignia to be built"));
        return SkillGrantData.read(insignia).orElseThrow(
                () -> new GameTestAssertException("Expected the insignia to carry PMMO Skill Books data"));
    }

    /**
     * Parses a loot item function from JSON the way it is written in a loot table file.
     */
    private static LootItemFunction parseLootFunction(String json) {
        // Uses the loot function Gson from Deserializers, so the function type is looked up by its
        // "function" id and decoded just as it would be from a loot table; malformed data comes
        // back as a JsonParseException.
        return Deserializers.m_78799_()
                .create()
                .fromJson(JsonParser.parseString(json), LootItemFunction.class);
    }

    /**
     * A new random UUID on each call gives every test its own fake player profile, so levels set
     * in one test are not seen by another.
     */
    private static ServerPlayer newPlayer(GameTestHelper helper) {
        return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "class_rules_test"));
    }

    /**
     * A new profile is built on each call, so it reflects the levels set by the most recent
     * setLevel calls; only the success flag of the result is checked.
     */
    private static void assertCanAdd(GameTestHelper helper, ServerPlayer player, String skill, long level, boolean expected) {
        boolean actual = new PlayerClassProfile(player).canAddClassSkill(skill, level).success();
        helper.m_246336_(actual == expected,
                "Adding " + skill + " at level " + level + " should " + (expected ? "be allowed" : "be refused"));
    }

    /**
     * Gathers primary, sub and ascended class names into a TreeSet and compares it with the
     * expected names as a set, so order and repeats in the arguments do not matter.
     */
    private static void assertHolds(GameTestHelper helper, ServerPlayer player, String... expectedSkills) {
        PlayerClassProfile classProfile = new PlayerClassProfile(player);
        Set<String> heldSkills = new TreeSet<>();
        classProfile.getPrimaryClasses().keySet().forEach(primaryClass -> heldSkills.add(primaryClass.getSkillName()));
        classProfile.getSubClasses().forEach(subClass -> heldSkills.add(subClass.getSkillName()));
        // getAscendedClass is null when the player has no ascended class, and then nothing is
        // added for it.
        if (classProfile.getAscendedClass() != null) {
            heldSkills.add(classProfile.getAscendedClass().getSkillName());
        }

        Set<String> expected = new TreeSet<>(List.of(expectedSkills));
        helper.m_246336_(heldSkills.equals(expected),
                "Expected the player to hold " + expected + " but they hold " + heldSkills);
    }
}
