// Stand-in for Minecraft's LayoutSettings: how a child sits in its cell; left-aligned by default.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    float xAlignment;

    public LayoutSettings alignHorizontallyCenter() {
        xAlignment = 0.5f;
        return this;
    }
}
