package net.solnomex.pmmo_classes.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.util.ExtraCodecs;

/**
 * A single insignia: a row in a class group's insignia ladder.
 *
 * @param name  the optional item name
 * @param level  the level at which the insignia is granted
 * @param color  the PMMO Skill Books color name, or a hex color like "#c77dff"
 * @param rank  the PMMO Skill Books rank
 * @param experienceCost  the use cost
 * @param textureType  the PMMO Skill Books texture_type
 */
public record Insignia(Optional<String> name,
                       int level,
                       Optional<String> color,
                       String rank,
                       int experienceCost,
                       String textureType) {

    /**
     * Only name and color may stay empty. The defaults are level 1, rank "plain", experience_cost
     * 0 and texture_type "insignia". rank and texture_type are free strings here;
     * ClassDatapackValidator checks them against Rank and TextureType.
     */
    public static final Codec<Insignia> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("name").forGetter(Insignia::name),
            ExtraCodecs.f_144629_.optionalFieldOf("level", 1).forGetter(Insignia::level),
            Codec.STRING.optionalFieldOf("color").forGetter(Insignia::color),
            Codec.STRING.optionalFieldOf("rank", "plain").forGetter(Insignia::rank),
            ExtraCodecs.f_144628_.optionalFieldOf("experience_cost", 0).forGetter(Insignia::experienceCost),
            Codec.STRING.optionalFieldOf("texture_type", "insignia").forGetter(Insignia::textureType)
    ).apply(instance, Insignia::new));
}
