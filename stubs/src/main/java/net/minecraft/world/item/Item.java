// Stand-in for Minecraft 1.20.1's Item: named by its registry id.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public Component m_7626_(ItemStack stack) {
        // A slash in the path is kept here; the game's description id turns it into a dot.
        String id = BuiltInRegistries.entries(Registries.f_256913_).entrySet().stream()
                .filter(entry -> entry.getValue() == this).map(Map.Entry::getKey)
                .map(key -> key.m_135827_() + "." + key.m_135815_()).findFirst().orElse("unregistered");
        return Component.m_237115_("item." + id);
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19100_(player.m_21120_(hand));
    }

    public static class Properties {
        /**
         * The stack size is ignored here.
         */
        public Properties m_41487_(int maxStackSize) {
            return this;
        }
    }
}
