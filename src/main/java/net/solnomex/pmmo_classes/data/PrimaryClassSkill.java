/*
 * Decodes a primary class skill definition made of a required group, an optional color string, an
 * optional icon and an optional map from level to icon. JSON keys in that map are strings, so they
 * are parsed into integers. getIcon uses the level map first: it picks the icon of the highest
 * listed level at or below the given level. If no listed level qualifies, it falls back to the
 * plain icon, which may itself be absent.
 */
package net.solnomex.pmmo_classes.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record PrimaryClassSkill(ResourceLocation id, Definition definition) implements IClassSkill {

  public record Definition(
      ResourceLocation group,
      Optional<String> color,
      Optional<ResourceLocation> icon,
      Map<Integer, ResourceLocation> levelIcons
  ) {
    //JSON object keys are strings, so level keys are parsed from strings into integers.
    private static final Codec<Integer> LEVEL_AS_JSON_KEY = Codec.STRING.comapFlatMap(key -> {
          try {
            return DataResult.success(Integer.parseInt(key));
          } catch (final NumberFormatException e) {
            // A key such as "ten" or " 5" becomes a decode error carrying this message instead of
            // an uncaught exception; negative keys such as "-3" parse fine.
            return DataResult.error(() -> "Not a level: " + key);
          }
        },
        String::valueOf
    );

    /**
     * When "level_icons" is absent the map defaults to empty, so getIcon then returns only the
     * plain icon; encoding turns the integer keys back into strings with String::valueOf.
     */
    public static final Codec<Definition> CODEC = RecordCodecBuilder.create(
        instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("group").forGetter(Definition::group),
            Codec.STRING.optionalFieldOf("color").forGetter(Definition::color),
            ResourceLocation.f_135803_.optionalFieldOf("icon").forGetter(Definition::icon),
            Codec.unboundedMap(LEVEL_AS_JSON_KEY, ResourceLocation.f_135803_).optionalFieldOf("level_icons", Map.of()).forGetter(Definition::levelIcons)
        ).apply(instance, Definition::new)
    );
  }

  /**
   * With levelIcons {1: a, 5: b}, level 4 gives a, level 7 gives b, and level 0 gives the
   * definition's icon or an empty Optional.
   */
  public Optional<ResourceLocation> getIcon(final long level){
    return definition.levelIcons().entrySet().stream()
        .filter(levelIcon -> levelIcon.getKey() <= level)
        .max(Map.Entry.comparingByKey())
        .map(Map.Entry::getValue)
        .or(definition::icon);
  }
}
