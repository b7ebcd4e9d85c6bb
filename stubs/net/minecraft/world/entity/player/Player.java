// Stand-in for Minecraft's Player: profile, experience level and the messages the player was shown.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    public int experienceLevel;
    /** Every chat and action-bar line shown to this player, as English text. */
    public final List<String> messages = new ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level, gameProfile.getId(), 20.0D);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message.getString());
    }
}
