// Stand-in for Minecraft's Entity: a type, an id, a position and the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType type;
    private final UUID uuid;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public EntityType getType() { return type; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    @Nullable
    public MinecraftServer getServer() { return level.getServer(); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** NeoForge's per-entity tag, saved with the entity; for a player it stays over a reconnect. */
    public CompoundTag getPersistentData() { return persistentData; }

    public boolean isSpectator() { return false; }

    public void kill() {}
}
