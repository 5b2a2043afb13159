/*
 * Gives a text's string: a literal as is, or a key looked up in the en_us language files read once
 * from the class path, then filled with its arguments; the bare pattern is returned if formatting
 * fails.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the game's MutableText (class_5250), what Text's factories return. Translations
 * come from the assets/NAMESPACE/lang/en_us.json files in the class path's folders.
 */
public final class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String pattern = language().getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /** Every assets/NAMESPACE/lang/en_us.json on the class path, read once. */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            Enumeration<URL> roots = class_5250.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only class path roots that are plain folders are read, so language files inside
                // jars are skipped, unlike the game, which loads them from every resource pack.
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).toList()) {
                            if (Files.exists(lang)) read(Files.newBufferedReader(lang));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return language;
    }

    private static void read(Reader reader) throws IOException {
        try (reader) {
            JsonObject entries = JsonParser.parseReader(reader).getAsJsonObject();
            entries.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
