// Stand-in for Minecraft's HolderLookup: the stand-in has no registries to look up.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
