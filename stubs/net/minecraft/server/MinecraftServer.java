// Stand-in for Minecraft's MinecraftServer: one world folder, its dimensions, players, commands and ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.LevelSettings;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    @Nullable
    private static MinecraftServer current;

    private final Path worldDir;
    @Nullable
    private final LevelSettings worldData;
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    /** Everything said to the console, as English text. */
    public final List<String> log = new ArrayList<>();

    /** Starts on the world folder: its commands are registered as the server starts. */
    public MinecraftServer(Path worldDir, @Nullable LevelSettings worldData) {
        this.worldDir = worldDir;
        this.worldData = worldData;
        current = this;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** The running server, or null; the host's network sends through it. */
    @Nullable
    public static MinecraftServer current() { return current; }

    @Nullable
    public LevelSettings getWorldData() { return worldData; }

    public ServerLevel overworld() { return getLevel("overworld"); }

    /** The overworld keeps its data in <world>/data, other dimensions in <world>/<name>/data. */
    public ServerLevel getLevel(String dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this,
                (d.equals("overworld") ? worldDir : worldDir.resolve(d)).resolve("data")));
    }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public ServerTickRateManager tickRateManager() { return tickRateManager; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void sendSystemMessage(Component message) {
        String text = message.getString();
        log.add(text);
        System.out.println(text);
    }

    /** One tick: every player ticks, then the server's tick ends. */
    public void tickServer() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }

    /** Everyone leaves, the data is saved and the server is gone. */
    public void stopServer() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        saveAll();
        current = null;
    }
}
