// Stand-in for Minecraft's MutableComponent: a text with appended siblings; translations come from
// assets/<namespace>/lang/en_us.json on the classpath, the namespace being the key's first part.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String text;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    static String translate(String key, Object[] args) {
        // Minecraft merges every namespace's files for the selected language, but this stub reads
        // only en_us.json of the key's first part, so a key defined under another namespace stays
        // untranslated.
        String namespace = key.contains(".") ? key.substring(0, key.indexOf('.')) : key;
        String text = LANGUAGES.computeIfAbsent(namespace, MutableComponent::loadLanguage).getOrDefault(key, key);
        try {
            // Minecraft fills only %s and %n$s and keeps Component arguments as components,
            // whereas String.format here takes any conversion and prints an argument through its
            // toString.
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    private static Map<String, String> loadLanguage(String namespace) {
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return Map.of();
        }
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Styles only colour the text; tooltips, where the mod uses them, are shown without colour. */
    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text);
        copy.siblings.addAll(siblings);
        return copy;
    }
}
