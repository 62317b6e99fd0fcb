/*
 * Registers a custom loot function type, set_insignia, whose serializer comes from
 * SetInsigniaFunction, under the pmmo_classes namespace.
 */
package net.solnomex.pmmo_classes.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.solnomex.pmmo_classes.loot.SetInsigniaFunction;

public final class LootFunctionRegistry {
    private LootFunctionRegistry() {}

    private static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTIONS = DeferredRegister.create(Registries.f_257015_, "pmmo_classes");
    public static final RegistryObject<LootItemFunctionType> SET_INSIGNIA = LOOT_FUNCTIONS.register(
            "set_insignia", () -> new LootItemFunctionType(new SetInsigniaFunction.Serializer()));

    /**
     * Attaching the deferred register to the mod bus is what creates SET_INSIGNIA during
     * registration, and before that point the RegistryObject has no value.
     */
    public static void register(IEventBus modEventBus) {
        LOOT_FUNCTIONS.register(modEventBus);
    }
}
