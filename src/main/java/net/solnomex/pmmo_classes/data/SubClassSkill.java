/*
 * Pairs a subclass id with a definition whose only field, decoded from a required "parent" field,
 * names its parent; parent() reads that field through the definition.
 */
package net.solnomex.pmmo_classes.data;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record SubClassSkill(ResourceLocation id, Definition definition) implements IClassSkill {

  public ResourceLocation parent() {
    return definition.parent();
  }

  public record Definition(ResourceLocation parent) {

    /**
     * fieldOf(...).codec() turns the single field into a full codec, and xmap wraps it in and
     * unwraps it from Definition.
     */
    public static final Codec<Definition> CODEC = ResourceLocation.f_135803_
        .fieldOf("parent")
        .codec()
        .xmap(Definition::new, Definition::parent);
  }
}
