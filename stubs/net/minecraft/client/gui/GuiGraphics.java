// Stand-in for Minecraft's GuiGraphics: records what would be drawn, so a frame can be read as text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One draw call: "text", "fill" or "blit", its text or texture, position and colour. */
    public record Drawn(String kind, String text, int x, int y, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    /** x1, y1, x2, y2 of the active scissor, or null. */
    private int[] scissor;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public PoseStack pose() { return pose; }

    /** Text outside an active scissor is clipped away, as on screen. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (scissor == null || (y + font.lineHeight > scissor[1] && y < scissor[3] && x < scissor[2] && x + font.width(text) > scissor[0])) {
            drawn.add(new Drawn("text", text, x, y, color));
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", "", x1, y1, color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(new Drawn("blit", texture.toString(), x, y, 0));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[]{x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    /** The drawn text, one call a line. */
    public String text() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).collect(Collectors.joining("\n"));
    }
}
