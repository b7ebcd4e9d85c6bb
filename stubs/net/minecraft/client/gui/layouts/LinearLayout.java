// Stand-in for Minecraft's LinearLayout: children in a row or a column with spacing between.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Children always start at the layout's left or top edge; unlike Minecraft's, no per-child
 * settings can align them within the row or column.
 */
public class LinearLayout extends AbstractLayout {
    private final boolean horizontal;
    private final List<LayoutElement> children = new ArrayList<>();
    private int spacing;

    private LinearLayout(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(true);
    }

    public static LinearLayout vertical() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void arrangeElements() {
        int pos = horizontal ? x : y;
        width = 0;
        height = 0;
        for (LayoutElement child : children) {
            if (child instanceof Layout layout) layout.arrangeElements();
            child.setPosition(horizontal ? pos : x, horizontal ? y : pos);
            pos += (horizontal ? child.getWidth() : child.getHeight()) + spacing;
            width = horizontal ? 0 : Math.max(width, child.getWidth());
            height = horizontal ? Math.max(height, child.getHeight()) : 0;
        }
        int length = Math.max(0, pos - (horizontal ? x : y) - spacing);
        if (horizontal) width = length;
        else height = length;
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        children.forEach(visitor);
    }
}
