/*
 * Registers client-only hooks on the mod event bus for the class-grant item and the
 * class-management key: a model property, a tint colour and a key mapping.
 */
package net.solnomex.pmmo_classes.client.events;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.solnomex.pmmo_classes.client.keybindings.Keybindings;
import net.solnomex.pmmo_classes.registry.ItemRegistry;
import net.solnomex.pmmo_skill_books.client.SkillGrantModelProperty;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;

@Mod.EventBusSubscriber(modid = "pmmo_classes", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private static final int OVERLAY_TINT_INDEX = 0;
    private static final int NO_TINT = -1;

    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The registration is queued to run later on the main thread during client setup; the
        // model value is read only from the stack, so level, entity and seed are ignored.
        event.enqueueWork(() -> ItemProperties.register(
                ItemRegistry.CLASS_GRANT.get(),
                SkillGrantModelProperty.ID,
                (stack, level, entity, seed) -> SkillGrantModelProperty.getValue(stack)));
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // Only tint layer 0 gets the colour stored in the stack's grant data; any other layer, or
        // a stack without readable grant data, gets -1, which leaves the layer untinted.
        event.register(
                (stack, tintIndex) -> tintIndex == OVERLAY_TINT_INDEX
                        ? SkillGrantData.read(stack).map(SkillGrantData::color).orElse(NO_TINT)
                        : NO_TINT,
                ItemRegistry.CLASS_GRANT.get());
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registers the one shared mapping held by Keybindings.INSTANCE.
        event.register(Keybindings.INSTANCE.openManageClassesKey);
    }
}
