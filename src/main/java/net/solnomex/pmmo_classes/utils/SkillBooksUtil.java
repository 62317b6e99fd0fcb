/*
 * Parses skill-book settings from text: enum names regardless of case, and colours given either as
 * hex or as Color names.
 */
package net.solnomex.pmmo_classes.utils;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.Optional;

import net.solnomex.pmmo_skill_books.data.Color;
import net.solnomex.pmmo_skill_books.data.TextureType;

public final class SkillBooksUtil {
    private SkillBooksUtil() {}

    public static <E extends Enum<E>> Optional<E> parseEnum(Class<E> enumClass, String input) {
        return Arrays.stream(enumClass.getEnumConstants()).filter(e -> e.name().equalsIgnoreCase(input)).findFirst();
    }

    public static Optional<Integer> parseColor(String inColor, TextureType textureType) {
        // Only a "#" followed by exactly six hex digits is read as a number, so "#FF8000" gives
        // 16744448. Anything else, including input with no "#", falls back to a Color name
        // resolved for the texture type, or empty if no name matches.
        String hex = inColor.startsWith("#") ? inColor.substring(1) : "";
        if (hex.length() == 6 && hex.chars().allMatch(HexFormat::isHexDigit)) {
            return Optional.of(HexFormat.fromHexDigits(hex));
        }
        return parseEnum(Color.class, inColor).map(c -> c.rgb(textureType));
    }
}
