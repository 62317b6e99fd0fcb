// Stand-in for Minecraft 1.20.1's Component: chat text, literal or translated by the lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents m_214077_();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder text = new StringBuilder(m_214077_().resolve());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    final class Serializer {
        private Serializer() {}

        public static String m_130703_(Component component) {
            return toTree(component).toString();
        }

        public static MutableComponent m_130701_(String json) {
            JsonElement tree = JsonParser.parseString(json);
            return tree.isJsonNull() ? null : fromTree(tree);
        }

        /**
         * Only the text or translate key, its arguments and the siblings are written; the game's
         * serializer also writes style such as color and bold.
         */
        private static JsonElement toTree(Component component) {
            JsonObject object = new JsonObject();
            if (component.m_214077_() instanceof TranslatableContents translatable) {
                object.addProperty("translate", translatable.m_237508_());
                JsonArray with = new JsonArray();
                for (Object arg : translatable.getArgs()) {
                    with.add(arg instanceof Component argument ? toTree(argument)
                            : arg instanceof Number number ? new JsonPrimitive(number) : new JsonPrimitive(String.valueOf(arg)));
                }
                if (!with.isEmpty()) object.add("with", with);
            } else {
                object.addProperty("text", component.m_214077_().resolve());
            }
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.getSiblings().forEach(sibling -> extra.add(toTree(sibling)));
                object.add("extra", extra);
            }
            return object;
        }

        private static MutableComponent fromTree(JsonElement json) {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray() && !json.getAsJsonArray().isEmpty()) {
                MutableComponent first = fromTree(json.getAsJsonArray().get(0));
                json.getAsJsonArray().asList().stream().skip(1).forEach(element -> first.m_7220_(fromTree(element)));
                return first;
            }
            if (!json.isJsonObject()) throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            JsonObject object = json.getAsJsonObject();
            MutableComponent component;
            // Only text and translate objects are read, and any style is ignored; score, selector,
            // keybind and nbt objects, which the game reads, throw here.
            if (object.has("text")) {
                component = m_237113_(object.get("text").getAsString());
            } else if (object.has("translate")) {
                List<JsonElement> with = object.has("with") ? object.getAsJsonArray("with").asList() : List.of();
                component = m_237110_(object.get("translate").getAsString(), with.stream()
                        .map(arg -> arg.isJsonPrimitive() ? (arg.getAsJsonPrimitive().isNumber() ? arg.getAsNumber() : arg.getAsString()) : fromTree(arg))
                        .toArray());
            } else {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            if (object.has("extra")) object.getAsJsonArray("extra").forEach(element -> component.m_7220_(fromTree(element)));
            return component;
        }
    }
}
