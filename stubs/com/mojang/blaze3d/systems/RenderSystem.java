// Stand-in for Blaze3D's RenderSystem: there is no renderer, so these draw nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}
}
