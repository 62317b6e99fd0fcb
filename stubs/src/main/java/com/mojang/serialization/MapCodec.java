// Stand-in for Mojang DataFixerUpper's MapCodec: one field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Works on Gson JsonObject only, where DataFixerUpper's MapCodec works over any DynamicOps format.
 */
public final class MapCodec<A> {
    final Function<JsonObject, DataResult<A>> decoder;
    final BiConsumer<A, JsonObject> encoder;

    MapCodec(Function<JsonObject, DataResult<A>> decoder, BiConsumer<A, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public DataResult<A> decode(JsonObject object) {
        return decoder.apply(object);
    }

    public void encode(A value, JsonObject object) {
        encoder.accept(value, object);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>(object -> decode(object).map(to), (value, object) -> encode(from.apply(value), object));
    }

    public Codec<A> codec() {
        return Codec.of(json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json),
                value -> {
                    JsonObject object = new JsonObject();
                    encode(value, object);
                    return object;
                });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
