// Stand-in for Minecraft 1.20.1's ExtraCodecs: bounded integer codecs.
package net.minecraft.util;

import com.google.gson.JsonPrimitive;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static final Codec<Integer> f_144628_ = atLeast(0);
    public static final Codec<Integer> f_144629_ = atLeast(1);

    /**
     * Reads and writes Gson JSON only, where Minecraft's bounded codecs work with any DynamicOps
     * format.
     */
    private static Codec<Integer> atLeast(int minimum) {
        return Codec.of(json -> {
            if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) return DataResult.error(() -> "Not a number: " + json);
            int value = json.getAsInt();
            return value >= minimum ? DataResult.success(value) : DataResult.error(() -> "Value must be at least " + minimum + ": " + value);
        }, JsonPrimitive::new);
    }
}
