// Stand-in for Minecraft's EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {
    /**
     * Type is fixed here; the game's constructor takes it.
     */
    public EnderDragon(Level level) {
        super(EntityType.ENDER_DRAGON, level, 200.0D);
    }
}
