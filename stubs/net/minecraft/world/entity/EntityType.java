// Stand-in for Minecraft's EntityType: a kind of entity and its lang key.
package net.minecraft.world.entity;

/**
 * This type is not generic, unlike the game's EntityType<T>.
 */
public final class EntityType {
    public static final EntityType PLAYER = new EntityType("entity.minecraft.player");
    public static final EntityType ENDER_DRAGON = new EntityType("entity.minecraft.ender_dragon");
    public static final EntityType WITHER = new EntityType("entity.minecraft.wither");
    public static final EntityType ELDER_GUARDIAN = new EntityType("entity.minecraft.elder_guardian");
    public static final EntityType WARDEN = new EntityType("entity.minecraft.warden");

    private final String descriptionId;

    private EntityType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() { return descriptionId; }
}
