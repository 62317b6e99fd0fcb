/*
 * Registers the mod's single insignia item and a creative tab listing every insignia, through two
 * deferred registers. The tab's icon is a bare CLASS_GRANT stack, and its entries are whatever
 * InsigniaFactory.createAll returns, in that order, which for the default classes is 81 stacks.
 */
package net.solnomex.pmmo_classes.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.solnomex.pmmo_classes.items.ClassGrantItem;
import net.solnomex.pmmo_classes.items.InsigniaFactory;

public final class ItemRegistry {
    private ItemRegistry() {}

    /**
     * Both registers use the mod id as namespace, giving pmmo_classes:class_grant and
     * pmmo_classes:insignias, the id InsigniaTest looks the tab up by.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "pmmo_classes");
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "pmmo_classes");

    /** Every insignia is this one item; what it grants and its name are carried per stack. */
    public static final RegistryObject<ClassGrantItem> CLASS_GRANT = ITEMS.register("class_grant", ClassGrantItem::new);

    /** Lists every insignia that the loaded class groups declare, built from the world's registries. */
    public static final RegistryObject<CreativeModeTab> INSIGNIAS_TAB = CREATIVE_MODE_TABS.register("insignias", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.pmmo_classes.insignias"))
            .m_257737_(() -> new ItemStack(CLASS_GRANT.get()))
            .m_257501_((parameters, output) -> InsigniaFactory.createAll(parameters.f_268485_()).forEach(output::m_246342_))
            .m_257652_());

    /**
     * Called once with the mod event bus from PMMOClasses' constructor. The RegistryObjects are
     * only filled once that bus fires its registry events.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
