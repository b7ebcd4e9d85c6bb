// Stand-in for Minecraft's DimensionDataStorage: SavedData loaded from and saved to <dir>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".dat");
            try {
                // This reads text through CompoundTag.parse, where the game reads compressed NBT
                // wrapped under a data key.
                return Files.exists(file)
                        ? factory.deserializer().apply(CompoundTag.parse(Files.readString(file)), REGISTRIES)
                        : factory.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty data as readable text and marks it clean. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try {
                    Files.createDirectories(dir);
                    Files.writeString(dir.resolve(name + ".dat"), data.save(new CompoundTag(), REGISTRIES).toString());
                } catch (IOException e) {
                    // The game only logs a failed write, while this throws and ends the save.
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
