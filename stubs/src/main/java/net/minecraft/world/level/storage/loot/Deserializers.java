// Stand-in for Minecraft 1.20.1's loot Deserializers: the Gson setup that reads a loot function by
// its "function" id from the loot function registry.
package net.minecraft.world.level.storage.loot;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

public final class Deserializers {
    private Deserializers() {}

    /**
     * Registers an adapter for loot functions only, while Minecraft's builder also adds adapters
     * for conditions, number providers and other loot parts.
     */
    public static GsonBuilder m_78799_() {
        return new GsonBuilder().registerTypeHierarchyAdapter(LootItemFunction.class, (JsonDeserializer<LootItemFunction>) (json, type, context) -> {
            if (!json.isJsonObject()) throw new JsonSyntaxException("Expected a loot function object, was " + json);
            ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(json.getAsJsonObject(), "function"));
            LootItemFunctionType functionType = BuiltInRegistries.entries(Registries.f_257015_).get(id);
            if (functionType == null) throw new JsonSyntaxException("Unknown function type '" + id + "'");
            return functionType.serializer().m_7561_(json.getAsJsonObject(), context);
        });
    }
}
