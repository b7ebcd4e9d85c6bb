package de.privario.leivs_challengecraft;

import de.privario.leivs_challengecraft.state.ChallengeWorldData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** The host's part in the tests: loads the mod as FML does, then drives a server or a client through stubs/. */
abstract class HostTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    Minecraft mc;

    /** The mod on a dedicated server, running <dir>/world. */
    MinecraftServer server() {
        ModLoader.load(LeivsChallengeCraft.class, Dist.DEDICATED_SERVER, dir);
        return server = new MinecraftServer(dir.resolve("world"), null);
    }

    Minecraft client() {
        ModLoader.load(LeivsChallengeCraft.class, Dist.CLIENT, dir);
        return mc = Minecraft.getInstance();
    }

    /** A singleplayer world; the local player is op (level 4) exactly when commands are allowed. */
    void joinWorld(boolean allowCommands) {
        mc.createWorldOpenFlows().createFreshLevel("w", new LevelSettings("w", GameType.SURVIVAL, false,
                Difficulty.NORMAL, allowCommands, new GameRules(), WorldDataConfiguration.DEFAULT),
                WorldOptions.defaultWithRandomSeed(), WorldPresets::createNormalWorldDimensions, null);
        server = mc.getSingleplayerServer();
    }

    /** Settings queued as the create screen does; the next join applies them. */
    static void queue(int tier, boolean timer, int goal, int challenges) {
        ChallengeWorldData.queuePendingCreation(tier, false, timer, false, goal, challenges,
                ChallengeWorldData.GAMEMODE_SPECTATOR, 20, false);
    }

    @AfterEach
    void leave() {
        if (mc != null && mc.player != null) mc.disconnect();
        else if (server != null) server.stopServer();
    }

    ChallengeWorldData data() {
        return ChallengeWorldData.get(server);
    }

    ServerPlayer join(String name, int opLevel) {
        return server.getPlayerList().join(name, opLevel);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** What the console was told while running the line. */
    String console(String line) {
        int before = server.log.size();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        return String.join("\n", server.log.subList(before, server.log.size()));
    }

    static <T extends Event> List<T> events(Class<T> type) {
        List<T> seen = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(type, seen::add);
        return seen;
    }

    static <T> List<T> received(ServerPlayer player, Class<T> type) {
        return player.received.stream().filter(type::isInstance).map(type::cast).toList();
    }

    static <T> T last(List<T> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    // ---- client: a frame read as text, clicks and typing where a player would make them

    /** The text of the next frame but one: labels that follow synced values catch up within a frame. */
    String frame() {
        mc.renderFrame();
        return mc.renderFrame().text();
    }

    void shows(String... texts) {
        String frame = frame();
        for (String text : texts) {
            if (!List.of(frame.split("\n")).contains(text)) throw new AssertionError("Not on screen: " + text + "\n" + frame);
        }
    }

    /** The box of the widget whose text this is: the fill drawn just before the text. */
    GuiGraphics.Drawn box(String text) {
        List<GuiGraphics.Drawn> drawn = mc.renderFrame().drawn;
        for (int i = 0; i < drawn.size(); i++) {
            if (drawn.get(i).text().equals(text)) return i > 0 && drawn.get(i - 1).kind().equals("fill") ? drawn.get(i - 1) : drawn.get(i);
        }
        throw new AssertionError("Not on screen: " + text + "\n" + frame());
    }

    void click(String text) {
        GuiGraphics.Drawn at = box(text);
        mc.screen.mouseClicked(at.x() + 1, at.y() + 1, 0);
    }

    void type(String text) {
        for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
    }
}
