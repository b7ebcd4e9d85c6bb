// Stand-in for Minecraft's Blocks: the few blocks the host places.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block CRAFTING_TABLE = new Block();

    private Blocks() {}
}
