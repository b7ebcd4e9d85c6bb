// Stand-in for Minecraft's LocalPlayer: the client's player, linked to its player on the integrated server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Payloads travel between the two in the host's loop-back network. */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
    }

    /** The position is synced from the server. */
    @Override
    public double getY() { return serverPlayer.getY(); }
}
