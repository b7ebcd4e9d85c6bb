// Stand-in for Minecraft's LevelStorageSource: the saves folder; a world is a folder with a level.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public Path getBaseDir() { return baseDir; }

    public LevelCandidates findLevelCandidates() throws IOException {
        if (!Files.isDirectory(baseDir)) return new LevelCandidates(List.of());
        try (Stream<Path> dirs = Files.list(baseDir)) {
            return new LevelCandidates(dirs.filter(d -> Files.exists(d.resolve("level.dat"))).toList());
        }
    }

    /**
     * This holds plain paths, where the game's list holds LevelDirectory entries.
     */
    public record LevelCandidates(List<Path> levels) {
        public boolean isEmpty() { return levels.isEmpty(); }
    }
}
