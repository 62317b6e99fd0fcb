package net.solnomex.pmmo_classes.items;

import com.google.gson.JsonParseException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.solnomex.pmmo_skill_books.items.SkillGrantItem;

import org.jetbrains.annotations.NotNull;

/**
 * The insignia item: a skill grant item whose display name can be set per stack.
 */
public class ClassGrantItem extends SkillGrantItem {
    /** The carried name, stored inside the mod's tag. */
    private static final String NAME_TAG = "name";

    /**
     * Gives an insignia a name.
     *
     * <p>The component is stored as its JSON form, so its formatting is kept.
     *
     * @param stack the insignia to name
     * @param name  the name, in whatever formatting it was given
     */
    public static void setName(ItemStack stack, Component name) {
        // The compound name and NAME_TAG must match what m_7626_ reads, or named insignias fall
        // back to the item's own name.
        stack.m_41698_("pmmo_classes").m_128359_(NAME_TAG, Component.Serializer.m_130703_(name));
    }

    /**
     * Shows the insignia by its name.
     *
     * <p>When there is no name, or the stored one cannot be read back as a component, the item's own
     * name is used.
     *
     * @param stack the insignia being named
     * @return the name to show
     */
    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        // Read back from the same compound setName writes to. A stack that was never named has
        // none and skips straight to the fallback.
        CompoundTag tag = stack.m_41737_("pmmo_classes");
        // 8 is the NBT string tag type
        if (tag != null && tag.m_128425_(NAME_TAG, 8)) {
            try {
                Component name = Component.Serializer.m_130701_(tag.m_128461_(NAME_TAG));
                // A null result counts as no name, so the fallback below still applies.
                if (name != null) return name;
            } catch (JsonParseException ignored) {
                // An unreadable name is the same as no name, the item's own label is better than none.
            }
        }
        return super.m_7626_(stack);
    }
}
