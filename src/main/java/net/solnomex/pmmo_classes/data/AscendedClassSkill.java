package net.solnomex.pmmo_classes.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * An ascended class - the PMMO skill granted when a player holds two specific
 * primary classes at high enough levels.
 */
public record AscendedClassSkill(ResourceLocation id, AscendedClassSkill.Definition definition) implements IClassSkill {

    /**
     * An ascended class needs exactly two parent primary classes to be earnable.
     */
    public record Definition(List<ResourceLocation> parents) {
        /**
         * Decoding fails unless the list has exactly two entries, while encoding never fails.
         * Duplicates pass here, so [a, a] still decodes.
         */
        public static final Codec<Definition> CODEC = ResourceLocation.f_135803_.listOf()
                .flatXmap(parents -> parents.size() == 2
                        ? DataResult.success(new Definition(parents))
                        : DataResult.error(() -> "An ascended class needs exactly two parents but has " + parents.size()),
                    definition -> DataResult.success(definition.parents()))
                .fieldOf("parents").codec();
    }

    public List<ResourceLocation> parents() {
        return definition.parents();
    }

    /**
     * Both must be parents and must differ, so passing one parent class twice never earns it.
     */
    public boolean isEarnedBy(PrimaryClassSkill first, PrimaryClassSkill second) {
        return !first.id().equals(second.id()) && requires(first) && requires(second);
    }

    public boolean requires(PrimaryClassSkill primaryClass) {
        return parents().contains(primaryClass.id());
    }
}
