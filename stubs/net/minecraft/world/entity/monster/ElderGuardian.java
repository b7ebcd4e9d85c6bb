// Stand-in for Minecraft's ElderGuardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ElderGuardian extends LivingEntity {
    /**
     * Type is fixed here; the game's constructor takes it.
     */
    public ElderGuardian(Level level) {
        super(EntityType.ELDER_GUARDIAN, level, 80.0D);
    }
}
