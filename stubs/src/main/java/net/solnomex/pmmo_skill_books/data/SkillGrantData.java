// Stand-in for the skill-books mod's SkillGrantData: what a grant item gives, kept in its NBT.
package net.solnomex.pmmo_skill_books.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;

public record SkillGrantData(String name, List<String> skills, ApplicationType applicationType, int applicationValue,
                             int xpLevelCost, TextureType textureType, Rank rank, int color) {
    private static final String TAG = "pmmo_skill_books";

    public static Optional<SkillGrantData> read(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        if (tag == null) return Optional.empty();
        ListTag skillTags = tag.m_128437_("skills", 8);
        List<String> skills = new ArrayList<>();
        for (int i = 0; i < skillTags.size(); i++) skills.add(skillTags.m_128778_(i));
        return Optional.of(new SkillGrantData(tag.m_128461_("name"), List.copyOf(skills),
                ApplicationType.valueOf(tag.m_128461_("application_type")), tag.m_128451_("application_value"),
                tag.m_128451_("xp_level_cost"), TextureType.valueOf(tag.m_128461_("texture_type")),
                Rank.valueOf(tag.m_128461_("rank")), tag.m_128451_("color")));
    }

    public void writeTo(ItemStack stack) {
        CompoundTag tag = stack.m_41698_(TAG);
        ListTag skillTags = new ListTag();
        skills.forEach(skill -> skillTags.add(new StringTag(skill)));
        tag.m_128359_("name", name);
        tag.m_128365_("skills", skillTags);
        tag.m_128359_("application_type", applicationType.name());
        tag.m_128405_("application_value", applicationValue);
        tag.m_128405_("xp_level_cost", xpLevelCost);
        tag.m_128359_("texture_type", textureType.name());
        tag.m_128359_("rank", rank.name());
        tag.m_128405_("color", color);
    }
}
