// Stand-in for Minecraft's MutableComponent: a literal or translatable text, its colour and appended parts.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

/**
 * getString gives the literal text, or the English translation of the key formatted with
 * String.format and the arguments' own strings, followed by each sibling's text; the colour is
 * stored but never read.
 */
public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting color) {
        this.color = color;
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args).withStyle(color);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            out.append(text);
        } else {
            Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
            // A key without a loaded translation is printed as the key itself.
            out.append(String.format(language().getOrDefault(key, key), shown));
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    /** Every loaded mod's assets/&lt;modid&gt;/lang/en_us.json, as the game's language manager reads them. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            FabricLoader.getInstance().getAllMods().forEach(mod -> {
                String path = "assets/" + mod.getMetadata().getId() + "/lang/en_us.json";
                try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(path)) {
                    if (in != null) {
                        language.putAll(new Gson().<Map<String, String>>fromJson(
                                new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() { }.getType()));
                    }
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        }
        return language;
    }
}
