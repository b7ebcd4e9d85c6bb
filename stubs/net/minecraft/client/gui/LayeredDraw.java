// Stand-in for Minecraft's LayeredDraw: HUD layers by id, drawn in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    public final List<ResourceLocation> ids = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(ResourceLocation id, Layer layer) {
        ids.add(id);
        layers.add(layer);
        return this;
    }

    public void addAbove(ResourceLocation other, ResourceLocation id, Layer layer) {
        int index = ids.indexOf(other) + 1;
        ids.add(index, id);
        layers.add(index, layer);
    }

    /**
     * Layers draw in list order with no pose push or depth step between them, unlike the game's
     * LayeredDraw.
     */
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (Layer layer : layers) {
            layer.render(graphics, delta);
        }
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
