// Stand-in for Minecraft's MultiLineTextWidget: text in a colour, up to a width; not wrapped here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;
    private boolean centered;
    private int color = 0xFFFFFF;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, 0, font.width(message), font.lineHeight, message);
        this.font = font;
        this.active = false;
    }

    /**
     * Only the box narrows and the text stays on one line, whereas the game wraps it at maxWidth
     * and adds height per line.
     */
    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        this.width = Math.min(font.width(getMessage()), maxWidth);
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public MultiLineTextWidget setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = centered ? getX() + (width - font.width(getMessage())) / 2 : getX();
        graphics.drawString(font, getMessage(), x, getY(), color, true);
    }
}
