// Stand-in for Minecraft's Warden.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Warden extends LivingEntity {
    /**
     * Type is fixed here; the game's constructor takes it.
     */
    public Warden(Level level) {
        super(EntityType.WARDEN, level, 500.0D);
    }
}
