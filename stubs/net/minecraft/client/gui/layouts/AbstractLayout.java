// Stand-in for Minecraft's AbstractLayout: a layout's position and size; moving it places the children again.
package net.minecraft.client.gui.layouts;

public abstract class AbstractLayout implements Layout {
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    @Override
    public void setX(int x) {
        this.x = x;
        arrangeElements();
    }

    @Override
    public void setY(int y) {
        this.y = y;
        arrangeElements();
    }

    @Override
    public int getX() { return x; }

    @Override
    public int getY() { return y; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }
}
