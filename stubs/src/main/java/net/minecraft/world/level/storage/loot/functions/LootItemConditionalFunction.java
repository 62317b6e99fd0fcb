// Stand-in for Minecraft 1.20.1's LootItemConditionalFunction: a loot function that runs only
// when all its conditions hold.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Has no validate step, while Minecraft's class also checks each of its conditions when a loot
 * table is validated.
 */
public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] predicates;

    protected LootItemConditionalFunction(LootItemCondition[] predicates) {
        this.predicates = predicates;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : predicates) {
            if (!condition.test(context)) return stack;
        }
        return m_7372_(stack, context);
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    public abstract static class Serializer<T extends LootItemConditionalFunction> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override
        public void m_6170_(JsonObject json, T function, JsonSerializationContext context) {
            if (function.predicates.length > 0) json.add("conditions", context.serialize(function.predicates));
        }

        @Override
        public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            LootItemCondition[] conditions = json.has("conditions")
                    ? context.deserialize(json.get("conditions"), LootItemCondition[].class) : new LootItemCondition[0];
            return m_6821_(json, context, conditions);
        }

        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
