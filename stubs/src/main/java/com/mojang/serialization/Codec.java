// Stand-in for Mojang DataFixerUpper's Codec: JSON only, the members the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> parse(JsonElement json);

    JsonElement encode(A value);

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public DataResult<A> parse(JsonElement json) { return decoder.apply(json); }
            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    Codec<String> STRING = of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json), JsonPrimitive::new);

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> result = parse(element);
                if (result.result().isEmpty()) return result.map(a -> null);
                list.add(result.result().get());
            }
            return DataResult.success(List.copyOf(list));
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(a -> array.add(encode(a)));
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name))
                : DataResult.error(() -> "No key " + name + " in " + object), (value, object) -> object.add(name, encode(value)));
    }

    /**
     * A field that is present but malformed fails here; the DataFixerUpper used with Minecraft
     * 1.20.1 reads it as absent instead.
     */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name)).map(Optional::of) : DataResult.success(Optional.empty()),
                (value, object) -> value.ifPresent(a -> object.add(name, encode(a))));
    }

    /**
     * Encoding always writes the field here, even when it equals the default; DataFixerUpper
     * leaves it out then.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> parse(json).map(to), value -> encode(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(json -> parse(json).flatMap(to), value -> encode(from.apply(value)));
    }

    /**
     * A failing reverse function throws from encode here; DataFixerUpper returns the error as a
     * DataResult instead.
     */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(json -> parse(json).flatMap(to), value -> encode(from.apply(value).result().orElseThrow()));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(json -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                DataResult<K> key = keyCodec.parse(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = elementCodec.parse(entry.getValue());
                if (key.result().isEmpty()) return key.map(k -> null);
                if (value.result().isEmpty()) return value.map(v -> null);
                map.put(key.result().get(), value.result().get());
            }
            return DataResult.success(Map.copyOf(map));
        }, map -> {
            JsonObject object = new JsonObject();
            map.forEach((key, value) -> object.add(keyCodec.encode(key).getAsString(), elementCodec.encode(value)));
            return object;
        });
    }
}
