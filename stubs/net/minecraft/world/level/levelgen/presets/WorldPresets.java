// Stand-in for Minecraft's WorldPresets: the normal preset's dimensions.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.levelgen.WorldDimensions;

public final class WorldPresets {
    private WorldPresets() {}

    public static WorldDimensions createNormalWorldDimensions(HolderLookup.Provider registries) {
        return new WorldDimensions();
    }
}
