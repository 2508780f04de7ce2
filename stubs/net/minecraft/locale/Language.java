// Stand-in of Minecraft 1.20.1's Language, for the stand-in host in stubs/: the lang files the
// host loaded, read with gson.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Language {
    private static final Map<String, String> TEXT = new HashMap<>(Map.of("container.inventory", "Inventory"));

    private Language() {}

    public static void load(InputStream in) throws java.io.IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> TEXT.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static String m_6834_(String key) { return TEXT.getOrDefault(key, key); }
}
