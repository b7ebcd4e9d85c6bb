// Stand-in for Minecraft's WorldOpenFlows: makes the world folder and starts the integrated server on it.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Writes <saves>/<levelId>/level.dat, starts the integrated server there and joins it. */
    public void createFreshLevel(String levelId, LevelSettings settings, WorldOptions options,
                                 Function<HolderLookup.Provider, WorldDimensions> dimensions, Screen lastScreen) {
        // The dimensions function is never called in this stub, whereas Minecraft's WorldOpenFlows
        // applies it to build the new world's dimensions.
        Path dir = minecraft.getLevelSource().getBaseDir().resolve(levelId);
        CompoundTag level = new CompoundTag();
        level.putString("LevelName", settings.levelName());
        level.putBoolean("hardcore", settings.hardcore());
        level.putString("Difficulty", settings.difficulty().name());
        level.putBoolean("allowCommands", settings.allowCommands());
        level.putBoolean("naturalRegeneration", settings.gameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).get());
        level.putLong("seed", options.seed());
        try {
            Files.createDirectories(dir);
            // The tag is written as text from toString in this stub, whereas Minecraft stores
            // level.dat as gzip-compressed binary NBT.
            Files.writeString(dir.resolve("level.dat"), level.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        minecraft.joinSingleplayer(new MinecraftServer(dir, settings));
    }
}
