/*
 * Turns a rolled loot stack into an insignia, discarding the rolled stack. The serializer reads
 * exactly one target (a class, a class's subclasses, or a group) plus a level from JSON,
 * defaulting the level to 1. At roll time the function passes the context's registries to the
 * matching InsigniaFactory method. When that finds nothing, it logs the target and drops nothing.
 * createInsignia and describeTarget check the targets in the same order, so the log names the
 * target that was tried.
 */
package net.solnomex.pmmo_classes.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.solnomex.pmmo_classes.PMMOClasses;
import net.solnomex.pmmo_classes.items.InsigniaFactory;
import net.solnomex.pmmo_classes.registry.LootFunctionRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the item with the insignia for a class level, for a class's subclasses, or for a group level.
 *
 * <p>When no such insignia exists a warning is logged and the slot stays empty.
 */
public class SetInsigniaFunction extends LootItemConditionalFunction {
    /** JSON keys: exactly one target key plus an optional level. */
    private static final String CLASS_KEY = "class";
    private static final String SUBCLASSES_OF_KEY = "subclasses_of";
    private static final String GROUP_KEY = "group";
    private static final String LEVEL_KEY = "level";
    private static final int DEFAULT_LEVEL = 1;

    /**
     * The serializer makes sure that exactly one of these three is present. The constructor itself
     * does not check.
     */
    private final Optional<ResourceLocation> classId;
    private final Optional<ResourceLocation> subclassesOfClassId;
    private final Optional<ResourceLocation> groupId;
    /**
     * The level is at least 1 once read from JSON. The subclasses target ignores it, but it is
     * still stored and written back.
     */
    private final int level;

    private SetInsigniaFunction(LootItemCondition[] conditions, Optional<ResourceLocation> classId,
                                Optional<ResourceLocation> subclassesOfClassId, Optional<ResourceLocation> groupId, int level) {
        super(conditions);
        this.classId = classId;
        this.subclassesOfClassId = subclassesOfClassId;
        this.groupId = groupId;
        this.level = level;
    }

    @NotNull
    @Override
    protected ItemStack m_7372_(@NotNull ItemStack stack, @NotNull LootContext context) {
        // The incoming stack is never read, so whatever item the pool named is replaced outright
        // by the insignia.
        return createInsignia(context.m_78952_().m_9598_()).orElseGet(() -> {
            PMMOClasses.LOGGER.warn("Loot function pmmo_classes:set_insignia found no item for {}; nothing dropped.", describeTarget());
            // An empty stack means the slot yields nothing instead of the pool's placeholder item.
            return ItemStack.f_41583_;
        });
    }

    @NotNull
    @Override
    public LootItemFunctionType m_7162_() {
        return LootFunctionRegistry.SET_INSIGNIA.get();
    }

    private Optional<ItemStack> createInsignia(HolderLookup.Provider registries) {
        // Class is checked first, then subclasses, then group. With one target set, only one
        // branch can apply.
        if (classId.isPresent()) {
            return InsigniaFactory.createClassInsignia(registries, classId.get(), level);
        }
        if (subclassesOfClassId.isPresent()) {
            return InsigniaFactory.createSubclassInsignia(registries, subclassesOfClassId.get());
        }
        // Reached with no group only if no target is set at all. The result is then empty and the
        // function drops nothing.
        return groupId.flatMap(id -> InsigniaFactory.createGroupInsignia(registries, id, level));
    }

    private String describeTarget() {
        if (classId.isPresent()) {
            return "class " + classId.get() + " level " + level;
        }
        if (subclassesOfClassId.isPresent()) {
            return "subclasses of " + subclassesOfClassId.get();
        }
        // The empty-string fallback only shows up when no target was set.
        return "group " + groupId.map(ResourceLocation::toString).orElse("") + " level " + level;
    }

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetInsigniaFunction> {
        @Override
        public void m_6170_(@NotNull JsonObject json, @NotNull SetInsigniaFunction function, @NotNull JsonSerializationContext context) {
            super.m_6170_(json, function, context);
            function.classId.ifPresent(id -> json.addProperty(CLASS_KEY, id.toString()));
            function.subclassesOfClassId.ifPresent(id -> json.addProperty(SUBCLASSES_OF_KEY, id.toString()));
            function.groupId.ifPresent(id -> json.addProperty(GROUP_KEY, id.toString()));
            // The level is always written, even for the subclasses target, so a round trip through
            // JSON keeps the same value.
            json.addProperty(LEVEL_KEY, function.level);
        }

        @NotNull
        @Override
        public SetInsigniaFunction m_6821_(@NotNull JsonObject json, @NotNull JsonDeserializationContext context,
                                           LootItemCondition @NotNull [] conditions) {
            Optional<ResourceLocation> classId = readId(json, CLASS_KEY);
            Optional<ResourceLocation> subclassesOfClassId = readId(json, SUBCLASSES_OF_KEY);
            Optional<ResourceLocation> groupId = readId(json, GROUP_KEY);
            // For example, {"class":"a:b","group":"a:g"} counts 2 and {} counts 0, and both are
            // rejected below.
            long targets = Stream.of(classId, subclassesOfClassId, groupId).filter(Optional::isPresent).count();
            if (targets != 1) {
                throw new JsonSyntaxException("pmmo_classes:set_insignia needs exactly one of \""
                        + CLASS_KEY + "\", \"" + SUBCLASSES_OF_KEY + "\" or \"" + GROUP_KEY + "\"");
            }
            // A missing level becomes 1, while an explicit 0 or a negative value fails the next
            // check.
            int level = GsonHelper.m_13824_(json, LEVEL_KEY, DEFAULT_LEVEL);
            if (level < 1) {
                throw new JsonSyntaxException("pmmo_classes:set_insignia needs a level of 1 or more but has " + level);
            }
            return new SetInsigniaFunction(conditions, classId, subclassesOfClassId, groupId, level);
        }

        private static Optional<ResourceLocation> readId(JsonObject json, String key) {
            // A key present with a non-string value fails in GsonHelper instead of being treated
            // as absent.
            return json.has(key) ? Optional.of(new ResourceLocation(GsonHelper.m_13906_(json, key))) : Optional.empty();
        }
    }
}
