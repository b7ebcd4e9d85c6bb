// Stand-in for Minecraft's client: options, local player and level, screens, HUD frames, keys, pause and worlds.
package net.minecraft.client;

import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.neoforge.client.event.ClientPauseChangeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    @Nullable
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    /** The HUD layers in drawing order; the vanilla ones draw nothing here. */
    public final LayeredDraw gui = new LayeredDraw().add(VanillaGuiLayers.EXPERIENCE_LEVEL, (g, d) -> {});
    @Nullable
    public Screen screen;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    /** The GUI-scaled window size screens and the HUD are laid out in. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final SoundManager soundManager = new SoundManager();
    private final LevelStorageSource levelSource;
    @Nullable
    private MinecraftServer singleplayerServer;
    private boolean paused;

    public Minecraft(Path gameDir) {
        this.levelSource = new LevelStorageSource(gameDir.resolve("saves"));
        instance = this;
    }

    /** Null on a dedicated server. */
    public static Minecraft getInstance() { return instance; }

    /** Posts ScreenEvent.Opening, whose listeners may swap the screen, then inits the one that opens. */
    public void setScreen(@Nullable Screen screen) {
        ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(this.screen, screen));
        if (opening.isCanceled()) return;
        this.screen = opening.getNewScreen();
        if (this.screen != null) {
            this.screen.init(this, guiWidth, guiHeight);
        }
    }

    /** One frame: the HUD layers (in a world), then the screen; returns what was drawn. */
    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        if (player != null && level != null) {
            gui.render(graphics, DeltaTracker.ONE);
        }
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen)).isCanceled()) {
            screen.render(graphics, -1, -1, 0f);
        }
        return graphics;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press goes to the open screen; with none, it reaches every registered mapping bound to that key. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
            return;
        }
        for (KeyMapping mapping : options.keyMappings) {
            mapping.click(keyCode);
        }
    }

    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            NeoForge.EVENT_BUS.post(new ClientPauseChangeEvent.Post(paused));
        }
    }

    public SoundManager getSoundManager() { return soundManager; }

    public LevelStorageSource getLevelSource() { return levelSource; }

    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(this); }

    @Nullable
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Joins the integrated server as the local player; the host is op exactly when commands are allowed. */
    public void joinSingleplayer(MinecraftServer server) {
        singleplayerServer = server;
        ServerPlayer serverPlayer = server.getPlayerList().createPlayer("Player");
        serverPlayer.opLevel = server.getWorldData() != null && server.getWorldData().allowCommands() ? 4 : 0;
        level = new ClientLevel(server.overworld());
        player = new LocalPlayer(level, serverPlayer);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        setScreen(null);
    }

    /** Leaving the world: LoggingOut is posted, the integrated server stops and saves. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (singleplayerServer != null) {
            singleplayerServer.stopServer();
            singleplayerServer = null;
        }
        player = null;
        level = null;
    }
}
