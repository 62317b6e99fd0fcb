package net.solnomex.pmmo_classes.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

/**
 * A class group - the insignia ladders that a set of related primary classes share.
 *
 * @param classInsignias  the insignias for each class in the group, by level
 * @param subclassInsignia  the insignia for a subclass of a primary class in the group
 * @param groupInsignias  the insignias for the whole group, by level
 */
public record ClassGroup(List<Insignia> classInsignias,
                         Optional<Insignia> subclassInsignia,
                         List<Insignia> groupInsignias) {

    /**
     * Every field is optional. Missing ladders decode as empty lists and a missing subclass
     * insignia as empty, so "{}" is a group with no insignias.
     */
    public static final Codec<ClassGroup> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Insignia.CODEC.listOf().optionalFieldOf("class_insignias", List.of()).forGetter(ClassGroup::classInsignias),
            Insignia.CODEC.optionalFieldOf("subclass_insignia").forGetter(ClassGroup::subclassInsignia),
            Insignia.CODEC.listOf().optionalFieldOf("group_insignias", List.of()).forGetter(ClassGroup::groupInsignias)
    ).apply(instance, ClassGroup::new));
}
