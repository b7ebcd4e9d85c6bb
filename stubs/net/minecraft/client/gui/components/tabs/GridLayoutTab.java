// Stand-in for Minecraft's GridLayoutTab: a tab whose grid is centred across and a sixth down the tab area.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

public class GridLayoutTab implements Tab {
    private final Component title;
    protected final GridLayout layout = new GridLayout();

    public GridLayoutTab(Component title) {
        this.title = title;
    }

    @Override
    public Component getTabTitle() { return title; }

    @Override
    public void visitChildren(Consumer<AbstractWidget> consumer) {
        layout.visitWidgets(consumer);
    }

    @Override
    public void doLayout(ScreenRectangle rectangle) {
        layout.arrangeElements();
        layout.setPosition(rectangle.left() + (rectangle.width() - layout.getWidth()) / 2,
                rectangle.top() + (rectangle.height() - layout.getHeight()) / 6);
    }
}
