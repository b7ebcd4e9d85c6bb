// Stand-in for Minecraft's ServerPlayer: game mode, op level, advancements, what reached its client, and its actions.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private GameType gameMode = GameType.SURVIVAL;
    public int opLevel;
    /** Every payload sent to this player, as its client decoded it. */
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        BlockPos spawn = level.getSharedSpawnPos();
        setPos(spawn.x(), spawn.y(), spawn.z());
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public GameType getGameMode() { return gameMode; }

    public boolean setGameMode(GameType gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public boolean hasPermissions(int level) { return opLevel >= level; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, opLevel);
    }

    /** Moves the player into another dimension of the server and posts the event. */
    public void changeDimension(ServerLevel destination) {
        this.level = destination;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }

    /** Right-clicks the block at pos; false when a listener cancelled the use. */
    public boolean useItemOn(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos)).isCanceled();
    }
}
