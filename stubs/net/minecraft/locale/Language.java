// Stand-in for Minecraft's Language: English text from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Minecraft reads translations through Language.getInstance() and its instance lookups, while this
 * stub offers a static get over English only, loaded once on first use.
 */
public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /** The translation of the key, or the key itself where no lang file has it. */
    public static String get(String key) {
        return table().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            try {
                Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URI uri = roots.nextElement().toURI();
                    Path assets = "jar".equals(uri.getScheme())
                            ? FileSystems.newFileSystem(uri, Map.of()).getPath("/assets") : Path.of(uri);
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
                        for (Path namespace : namespaces) {
                            Path lang = namespace.resolve("lang/en_us.json");
                            if (Files.exists(lang)) {
                                try (Reader reader = Files.newBufferedReader(lang)) {
                                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                        table.put(e.getKey(), e.getValue().getAsString());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return table;
    }
}
