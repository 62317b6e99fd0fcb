// Stand-in for Minecraft 1.20.1's CreativeModeTab: its title, icon and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItems;

    private CreativeModeTab(DisplayItemsGenerator displayItems) {
        this.displayItems = displayItems;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The items the tab shows when opened in a world with these registries. */
    public List<ItemStack> buildContents(HolderLookup.Provider registries) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks are added as given; the game's builder rejects duplicates and counts other than
        // one.
        displayItems.m_257865_(new ItemDisplayParameters(registries), items::add);
        return items;
    }

    public record ItemDisplayParameters(HolderLookup.Provider f_268485_) {}

    public interface Output {
        void m_246342_(ItemStack stack);
    }

    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator displayItems = (parameters, output) -> {};

        /**
         * Title and icon are dropped here; the game's tab keeps and shows them.
         */
        public Builder m_257941_(Component title) {
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayItems);
        }
    }
}
