// Stand-in for the skill-books mod's SkillGrantModelProperty: picks a grant item's model by its
// texture type and rank.
package net.solnomex.pmmo_skill_books.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solnomex.pmmo_skill_books.data.Rank;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;

public final class SkillGrantModelProperty {
    private SkillGrantModelProperty() {}

    public static final ResourceLocation ID = new ResourceLocation("pmmo_skill_books", "look");

    public static float getValue(ItemStack stack) {
        return SkillGrantData.read(stack).map(data -> data.textureType().ordinal() * Rank.values().length + data.rank().ordinal()).orElse(0);
    }
}
