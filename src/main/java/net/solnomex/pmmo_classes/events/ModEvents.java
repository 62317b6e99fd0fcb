/*
 * Forge listeners that apply class rules to skill grants. At server start, datapack problems are
 * logged as warnings. On login, class skills with zero xp are deleted, then the profile trims
 * excess primary classes and invalid subclasses and updates the ascended class. Before a grant,
 * the resulting level is computed and checked; a refusal cancels the grant and shows a message,
 * otherwise a Gained or Leveled pre event is posted and may cancel it. After a grant, subclasses
 * are revalidated, a post event is posted and the ascended class is updated.
 */
package net.solnomex.pmmo_classes.events;

import harmonised.pmmo.core.Core;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.api.ClassEvent;
import net.solnomex.pmmo_classes.data.AddClassSkillResult;
import net.solnomex.pmmo_classes.data.ClassDatapackValidator;
import net.solnomex.pmmo_classes.data.IClassSkill;
import net.solnomex.pmmo_classes.data.PlayerClassProfile;
import net.solnomex.pmmo_classes.data.SubClassSkill;
import net.solnomex.pmmo_classes.utils.ClassUtil;
import net.solnomex.pmmo_classes.utils.PMMOUtil;
import net.solnomex.pmmo_skill_books.data.ApplicationType;
import net.solnomex.pmmo_skill_books.events.custom.SkillGrantEvent;

@Mod.EventBusSubscriber(modid = "pmmo_classes", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEvents {
  /**
   * Marks XP grants, which have no resulting level and are always refused as "fall_through"; a SET
   * or LEVEL grant that lands exactly on -1 is treated the same way.
   */
  private static final long NOT_A_LEVEL = -1L;

  @SubscribeEvent
  public static void onServerAboutToStart(final ServerAboutToStartEvent event) {
    ClassDatapackValidator.findProblems(event.getServer().m_206579_())
        .forEach(problem -> PMMOClasses.LOGGER.warn("PMMO Classes datapack: {}", problem));
  }

  @SubscribeEvent
  public static void onPlayerJoin(final PlayerEvent.PlayerLoggedInEvent event) {
    if(event.getEntity() instanceof ServerPlayer serverPlayer) {
      // Runs before the profile is constructed, so the profile is built after the zero-xp class
      // skills are deleted.
      removeClassesWithNoProgress(serverPlayer);
      final PlayerClassProfile classProfile = new PlayerClassProfile(serverPlayer);
      classProfile.removeExcessPrimaryClasses(serverPlayer);
      //Since we haven't added any new classes we don't have a granted subclass to exclude from removal.
      classProfile.removeInvalidSubClasses(serverPlayer, null);
      classProfile.updateAscendedClass(serverPlayer);
    }
  }

  /**
   * Lowest priority lets other listeners act first; since receiveCanceled is not set, a grant they
   * already canceled never reaches this check.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onSkillGrantPre(final SkillGrantEvent.Pre event) {
    if(event.getEntity() instanceof ServerPlayer serverPlayer) {
      final String skill = event.getSkill();
      final Optional<IClassSkill> grantedClass = ClassUtil.getClassSkill(serverPlayer.m_9236_().m_9598_(), skill);
      // Skills that are not class skills pass through unchecked.
      if (grantedClass.isEmpty()) return;

      final PlayerClassProfile classProfile = new PlayerClassProfile(serverPlayer);
      final long heldLevel = classProfile.getLevel(grantedClass.get());
      // With a held level of 2, a LEVEL grant of 3 gives 5, while a SET of 4 gives 4 whatever the
      // held level.
      final long resultingLevel = switch (event.getApplicationType()) {
        case SET -> event.getApplicationValue();
        case LEVEL -> heldLevel + event.getApplicationValue();
        case XP -> NOT_A_LEVEL;
      };

      final AddClassSkillResult result = resultingLevel == NOT_A_LEVEL
          ? AddClassSkillResult.refused("fall_through")
          : classProfile.canAddClassSkill(skill, resultingLevel);

      if (!result.success()) {
        event.setCanceled(true);

        // Shown above the hotbar, not in chat.
        serverPlayer.m_5661_(result.message(), true);
        return;
      }

      // A held level of 0 or less counts as gaining the class, so a SET of 1 on an unheld class
      // posts Gained.
      final ClassEvent classEvent = heldLevel > 0L
          ? new ClassEvent.Leveled.Pre(serverPlayer, grantedClass.get(), heldLevel, resultingLevel)
          : new ClassEvent.Gained.Pre(serverPlayer, grantedClass.get(), resultingLevel);

      // post returns true when a listener canceled the class event; the grant is then canceled
      // without a message.
      if (MinecraftForge.EVENT_BUS.post(classEvent)) {
        event.setCanceled(true);
      }
    }
  }

  @SubscribeEvent
  public static void onSkillGrantPost(final SkillGrantEvent.Post event) {
    if(event.getEntity() instanceof ServerPlayer serverPlayer) {
      ClassUtil.getClassSkill(serverPlayer.m_9236_().m_9598_(), event.getSkill())
          .ifPresent(grantedClass -> {
            final PlayerClassProfile classProfile = new PlayerClassProfile(serverPlayer);
            final long newLevel = classProfile.getLevel(grantedClass);
            // A level grant added its value; a set is one level up, the only set the pre handler
            // allows on a held class. An old level of zero or less is reported as a gain.
            final long oldLevel = event.getApplicationType() == ApplicationType.LEVEL
                ? newLevel - event.getApplicationValue() : newLevel - 1L;

            if (grantedClass instanceof SubClassSkill grantedSubClass) {
              // The subclass just granted is passed in so it is excluded from removal.
              classProfile.removeInvalidSubClasses(serverPlayer, grantedSubClass);
            }

            // A LEVEL grant of 2 reaching 5 gives an old level of 3 and posts Leveled; a SET
            // reaching 1 gives 0 and posts Gained.
            final ClassEvent classEvent = oldLevel > 0L
                ? new ClassEvent.Leveled.Post(serverPlayer, grantedClass, oldLevel, newLevel)
                : new ClassEvent.Gained.Post(serverPlayer, grantedClass, newLevel);

            MinecraftForge.EVENT_BUS.post(classEvent);

            // Runs after subclass removal, the same order as on login.
            classProfile.updateAscendedClass(serverPlayer);
          });
    }
  }

  /**
   * Collects every skill whose xp is exactly 0 and that resolves to a class skill, then deletes
   * them all in one call; the list may be empty.
   */
  private static void removeClassesWithNoProgress(final ServerPlayer serverPlayer){
    final Map<String, Long> playerSkills = Core.get(LogicalSide.SERVER).getData().getXpMap(serverPlayer.m_20148_());

    final List<String> classesWithNoProgress = playerSkills.entrySet().stream()
        .filter(skill -> skill.getValue() == 0L)
        .filter(skill -> ClassUtil.getClassSkill(serverPlayer.m_9236_().m_9598_(), skill.getKey()).isPresent())
        .map(Map.Entry::getKey)
        .toList();

    PMMOUtil.deleteSkills(serverPlayer, classesWithNoProgress);
  }
}
