// Stand-in for Minecraft's WorldDimensions: no world generation, so it holds nothing.
package net.minecraft.world.level.levelgen;

public final class WorldDimensions {
}
