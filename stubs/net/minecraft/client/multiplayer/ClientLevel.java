// Stand-in for Minecraft's ClientLevel: the client's view of a server level; its border is synced.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    @Override
    public WorldBorder getWorldBorder() { return serverLevel.getWorldBorder(); }
}
