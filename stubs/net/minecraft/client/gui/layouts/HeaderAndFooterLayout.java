// Stand-in for Minecraft's HeaderAndFooterLayout: elements centred in a header and a footer strip of a screen.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * This stub has only the header and footer strips, whereas Minecraft's layout also has a contents
 * area between them that is placed and sized from the space left over.
 */
public class HeaderAndFooterLayout {
    private final Screen screen;
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();
    private int headerHeight = 33;
    private final int footerHeight = 33;

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public StringWidget addTitleHeader(Component title, Font font) {
        return addToHeader(new StringWidget(title, font));
    }

    public <T extends LayoutElement> T addToHeader(T element) {
        header.add(element);
        return element;
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        footer.add(element);
        return element;
    }

    public int getHeaderHeight() { return headerHeight; }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getFooterHeight() { return footerHeight; }

    public void arrangeElements() {
        header.forEach(e -> centre(e, 0, headerHeight));
        footer.forEach(e -> centre(e, screen.height - footerHeight, footerHeight));
    }

    private void centre(LayoutElement element, int top, int height) {
        if (element instanceof Layout layout) layout.arrangeElements();
        element.setPosition((screen.width - element.getWidth()) / 2, top + (height - element.getHeight()) / 2);
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        header.forEach(e -> e.visitWidgets(visitor));
        footer.forEach(e -> e.visitWidgets(visitor));
    }
}
