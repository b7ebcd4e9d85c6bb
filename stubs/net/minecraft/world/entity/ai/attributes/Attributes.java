// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * In the game this field is a Holder, not a plain Attribute.
     */
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health");

    private Attributes() {}
}
