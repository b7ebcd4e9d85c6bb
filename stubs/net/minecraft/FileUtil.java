// Stand-in for Minecraft's FileUtil: a folder name that is free in a directory.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileUtil {
    private FileUtil() {}

    /** Characters a folder name cannot hold become '_'; a taken name gets " (1)", " (2)", ... */
    public static String findAvailableName(Path dir, String name, String suffix) throws IOException {
        Files.createDirectories(dir);
        String base = name.replaceAll("[./\\\\\"<>|?*:]", "_");
        String candidate = base;
        for (int i = 1; Files.exists(dir.resolve(candidate + suffix)); i++) {
            candidate = base + " (" + i + ")";
        }
        return candidate + suffix;
    }
}
