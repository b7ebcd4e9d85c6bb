// Stand-in for Minecraft's WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    /**
     * Type is fixed here; the game's constructor takes it.
     */
    public WitherBoss(Level level) {
        super(EntityType.WITHER, level, 300.0D);
    }
}
