// Stand-in for Minecraft's Attribute: a kind of attribute.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
    private final String descriptionId;

    public Attribute(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() { return descriptionId; }
}
