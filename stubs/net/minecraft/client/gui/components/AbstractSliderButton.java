// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Arrow keys never move this slider, unlike the game's, and releasing it plays no click sound.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;
    private boolean dragging;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        dragging = true;
        setValueFromMouse(mouseX);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!dragging) return false;
        setValueFromMouse(mouseX);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean wasDragging = dragging;
        dragging = false;
        return wasDragging;
    }

    /** The handle is 8 pixels wide, so the value runs from x + 4 to x + width - 4. */
    private void setValueFromMouse(double mouseX) {
        double newValue = Math.max(0.0D, Math.min(1.0D, (mouseX - (getX() + 4)) / (width - 8)));
        if (newValue != value) {
            value = newValue;
            applyValue();
        }
        updateMessage();
    }
}
