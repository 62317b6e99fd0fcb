package net.solnomex.pmmo_classes.items;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solnomex.pmmo_classes.data.ClassGroup;
import net.solnomex.pmmo_classes.data.IClassSkill;
import net.solnomex.pmmo_classes.data.Insignia;
import net.solnomex.pmmo_classes.data.PrimaryClassSkill;
import net.solnomex.pmmo_classes.registry.ItemRegistry;
import net.solnomex.pmmo_classes.utils.ClassUtil;
import net.solnomex.pmmo_classes.utils.SkillBooksUtil;
import net.solnomex.pmmo_skill_books.data.ApplicationType;
import net.solnomex.pmmo_skill_books.data.Color;
import net.solnomex.pmmo_skill_books.data.Rank;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;
import net.solnomex.pmmo_skill_books.data.TextureType;

/**
 * Static helpers only. Every path returns a new stack, and none is cached.
 */
public final class InsigniaFactory {
    /** Fallback lang keys, used only when the insignia declares no name of its own. */
    private static final String DEFAULT_LEVELED_NAME = "pmmo_classes.insignia.level";
    private static final String DEFAULT_SUBCLASS_NAME = "pmmo_classes.insignia.subclass";

    private InsigniaFactory() {}

    /**
     * The insignia for one class at one level, or nothing when the class, its group or that level's insignia
     * is missing. Its color comes off the class definition and its name off the class's display name.
     */
    public static Optional<ItemStack> createClassInsignia(HolderLookup.Provider registries, ResourceLocation classId, int level) {
        // Any missing link gives empty: the class, its group, or an insignia at that level. If the
        // group declares two insignias with the same level, the first one declared wins.
        return ClassUtil.getPrimaryClass(registries, classId)
                .flatMap(primary -> findGroup(registries, primary.definition().group())
                        .map(Holder::m_203334_).flatMap(group -> findLevel(group.classInsignias(), level))
                        .map(insignia -> buildClassInsignia(primary, insignia)));
    }

    /**
     * The one subclass insignia for a class, or nothing when its group declares none or the class has no
     * subclasses. A single item carries the skill name of every subclass.
     */
    public static Optional<ItemStack> createSubclassInsignia(HolderLookup.Provider registries, ResourceLocation classId) {
        return ClassUtil.getPrimaryClass(registries, classId)
                .flatMap(primary -> findGroup(registries, primary.definition().group())
                        .map(Holder::m_203334_).flatMap(ClassGroup::subclassInsignia)
                        .flatMap(insignia -> buildSubclassInsignia(registries, primary, insignia)));
    }

    /**
     * The group insignia for one group at one level, or nothing when the group or that level's insignia is
     * missing. It lists every class in the group.
     */
    public static Optional<ItemStack> createGroupInsignia(HolderLookup.Provider registries, ResourceLocation groupId, int level) {
        return findGroup(registries, groupId)
                .flatMap(group -> findLevel(group.m_203334_().groupInsignias(), level)
                        .flatMap(insignia -> buildGroupInsignia(registries, group, insignia)));
    }

    /**
     * Every insignia the groups declare. Groups are walked in id order, and each contributes its group
     * insignias and then, per class, the class's leveled insignias and then its subclass insignia. Within a
     * kind the order is what the group declares.
     */
    public static List<ItemStack> createAll(HolderLookup.Provider registries) {
        List<ItemStack> items = new ArrayList<>();
        // Sorting by id keeps the list in the same order however the registry iterates. For
        // example, group a:x comes before a:y.
        List<Holder.Reference<ClassGroup>> groups = ClassUtil.groups(registries)
                .sorted(Comparator.comparing(group -> group.m_205785_().m_135782_()))
                .toList();
        for (Holder.Reference<ClassGroup> group : groups) {
            // A group with no classes adds no group insignia, because buildGroupInsignia returns
            // empty for it.
            group.m_203334_().groupInsignias().forEach(insignia -> buildGroupInsignia(registries, group, insignia).ifPresent(items::add));
            for (PrimaryClassSkill primary : classesIn(registries, group)) {
                // A class insignia is always built, since it needs only the class's own skill
                // name.
                group.m_203334_().classInsignias().forEach(insignia -> items.add(buildClassInsignia(primary, insignia)));
                group.m_203334_().subclassInsignia()
                        .flatMap(insignia -> buildSubclassInsignia(registries, primary, insignia))
                        .ifPresent(items::add);
            }
        }
        return items;
    }

    private static ItemStack buildClassInsignia(PrimaryClassSkill primary, Insignia insignia) {
        return createItem(insignia, List.of(primary.getSkillName()), primary.definition().color(),
                insignia.name().orElse(DEFAULT_LEVELED_NAME), primary.getDisplayName());
    }

    /** One item carrying every subclass's skill name, or nothing when the class has no subclasses. */
    private static Optional<ItemStack> buildSubclassInsignia(HolderLookup.Provider registries, PrimaryClassSkill primary, Insignia insignia) {
        // Sorting makes the skill list the same on every load, whatever order the subclasses come
        // in.
        List<String> skillNames = ClassUtil.subClasses(registries)
                .filter(sub -> sub.parent().equals(primary.id()))
                .map(IClassSkill::getSkillName)
                .sorted()
                .toList();
        if (skillNames.isEmpty()) return Optional.empty();
        return Optional.of(createItem(insignia, skillNames, primary.definition().color(),
                insignia.name().orElse(DEFAULT_SUBCLASS_NAME), primary.getDisplayName()));
    }

    /** One item naming every class in the group, or nothing when there are none. The subject is the group's display
     * name and there is no class color to fall back on. */
    private static Optional<ItemStack> buildGroupInsignia(HolderLookup.Provider registries, Holder.Reference<ClassGroup> group, Insignia insignia) {
        // The order follows classesIn, so it is by class id.
        List<String> skills = classesIn(registries, group).stream().map(IClassSkill::getSkillName).toList();
        if (skills.isEmpty()) return Optional.empty();
        // With no class color, the color is the insignia's own or else blue.
        return Optional.of(createItem(insignia, skills, Optional.empty(),
                insignia.name().orElse(DEFAULT_LEVELED_NAME), ClassUtil.groupDisplayName(group.m_205785_().m_135782_())));
    }

    /**
     * Builds the grant item every insignia path produces. Its name is a lang key built around whatever the
     * insignia is about and its level.
     *
     * <p>The color is the insignia's own, else the class color, else blue for the texture type.
     */
    private static ItemStack createItem(Insignia insignia, List<String> skillNames, Optional<String> classColor,
                                        String langKey, Component subjectName) {
        // A missing or unrecognised texture type becomes INSIGNIA, and a missing or unrecognised
        // rank becomes PLAIN.
        TextureType textureType = SkillBooksUtil.parseEnum(TextureType.class, insignia.textureType()).orElse(TextureType.INSIGNIA);
        Rank rank = SkillBooksUtil.parseEnum(Rank.class, insignia.rank()).orElse(Rank.PLAIN);
        // The insignia's color shadows the class color even when it fails to parse. In that case
        // the result is blue, not the class color. The class color is used only when the insignia
        // has no color at all.
        int color = insignia.color().or(() -> classColor)
                .flatMap(name -> SkillBooksUtil.parseColor(name, textureType))
                .orElse(Color.BLUE.rgb(textureType));

        ItemStack item = new ItemStack(ItemRegistry.CLASS_GRANT.get());
        // Every insignia uses SET, with the level and cost taken from the insignia itself. The grant
        // data carries no name key; the display name is set on the item below.
        new SkillGrantData("", skillNames, ApplicationType.SET, insignia.level(),
                insignia.experienceCost(), textureType, rank, color).writeTo(item);
        // The lang key gets two arguments in this order: the subject's display name, then the
        // insignia's level.
        ClassGrantItem.setName(item, Component.m_237110_(langKey, subjectName, insignia.level()));
        return item;
    }

    /**
     * This is a linear scan by id, and the first match is returned.
     */
    private static Optional<Holder.Reference<ClassGroup>> findGroup(HolderLookup.Provider registries, ResourceLocation groupId) {
        return ClassUtil.groups(registries).filter(group -> group.m_205785_().m_135782_().equals(groupId)).findFirst();
    }

    /**
     * The group's classes in id order: group membership is a property of the class, so this walks the classes.
     */
    private static List<PrimaryClassSkill> classesIn(HolderLookup.Provider registries, Holder.Reference<ClassGroup> group) {
        // A class whose group id matches no registered group never appears here, so it has no
        // insignias from createAll.
        return ClassUtil.primaryClasses(registries)
                .filter(primary -> primary.definition().group().equals(group.m_205785_().m_135782_()))
                .sorted(Comparator.comparing(PrimaryClassSkill::id))
                .toList();
    }

    private static Optional<Insignia> findLevel(List<Insignia> insignias, int level) {
        // Only the first insignia with this exact level can ever be found. Later ones with the
        // same level are only reachable through createAll.
        return insignias.stream().filter(insignia -> insignia.level() == level).findFirst();
    }
}
