// Stand-in for Minecraft's LivingEntity: health with a max-health attribute, damage, death and healing events.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public class LivingEntity extends Entity {
    private final AttributeInstance maxHealth;
    private float health;

    public LivingEntity(EntityType type, Level level, UUID uuid, double maxHealth) {
        super(type, level, uuid);
        this.maxHealth = new AttributeInstance(maxHealth);
        this.health = (float) maxHealth;
    }

    public LivingEntity(EntityType type, Level level, double maxHealth) {
        this(type, level, UUID.randomUUID(), maxHealth);
    }

    @Nullable
    public AttributeInstance getAttribute(Attribute attribute) {
        // Any attribute but max health gives null here, though the game's living entities carry
        // many more.
        return attribute == Attributes.MAX_HEALTH ? maxHealth : null;
    }

    public float getMaxHealth() { return (float) maxHealth.getValue(); }

    public float getHealth() { return health; }

    /** Clamps to 0..max health. */
    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(getMaxHealth(), health));
    }

    public boolean isDeadOrDying() { return health <= 0f; }

    /** Lowers the health, posts LivingDamageEvent.Post, then dies at 0. The dead take no damage. */
    public boolean hurt(float amount) {
        if (isDeadOrDying()) return false;
        // No armor, damage source, invulnerability time or incoming-damage event applies here, so
        // the whole amount comes off.
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this));
        if (isDeadOrDying()) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        }
        return true;
    }

    public void heal(float amount) {
        // Unlike the game, this heals at 0 health too, and listeners can only cancel the heal, not
        // change its amount.
        if (!NeoForge.EVENT_BUS.post(new LivingHealEvent(this)).isCanceled()) {
            setHealth(health + amount);
        }
    }

    @Override
    public void kill() {
        hurt(Float.MAX_VALUE);
    }
}
