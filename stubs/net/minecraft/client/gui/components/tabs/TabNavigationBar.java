// Stand-in for Minecraft's TabNavigationBar: one button a tab across the top; pressing one selects its tab.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;

/**
 * No key is handled by this stub, so keyPressed always gives false, whereas Minecraft's bar
 * switches tabs when Ctrl is held with Tab or a number key.
 */
public class TabNavigationBar implements GuiEventListener, Renderable {
    private static final int HEIGHT = 24;
    private final TabManager tabManager;
    private final List<Tab> tabs;
    private final List<Button> buttons = new ArrayList<>();
    private int width;

    private TabNavigationBar(TabManager tabManager, int width, List<Tab> tabs) {
        this.tabManager = tabManager;
        this.width = width;
        this.tabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            int index = i;
            buttons.add(Button.builder(tabs.get(i).getTabTitle(), b -> selectTab(index, true)).build());
        }
    }

    public static Builder builder(TabManager tabManager, int width) {
        return new Builder(tabManager, width);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The buttons share at most 400 pixels, centred. */
    public void arrangeElements() {
        int each = Math.min(400, width - 28) / buttons.size();
        int x = (width - each * buttons.size()) / 2;
        for (Button button : buttons) {
            button.setPosition(x, 0);
            button.setWidth(each);
            x += each;
        }
    }

    public ScreenRectangle getRectangle() {
        return new ScreenRectangle(0, 0, width, HEIGHT);
    }

    public void selectTab(int index, boolean playClickSound) {
        tabManager.setCurrentTab(tabs.get(index), playClickSound);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button b : buttons) {
            if (b.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the buttons are drawn in this stub, whereas Minecraft's bar also draws a header
        // background and a separator line under the tabs.
        buttons.forEach(b -> b.render(graphics, mouseX, mouseY, partialTick));
    }

    public static class Builder {
        private final TabManager tabManager;
        private final int width;
        private final List<Tab> tabs = new ArrayList<>();

        Builder(TabManager tabManager, int width) {
            this.tabManager = tabManager;
            this.width = width;
        }

        public Builder addTabs(Tab... tabs) {
            this.tabs.addAll(List.of(tabs));
            return this;
        }

        public TabNavigationBar build() {
            return new TabNavigationBar(tabManager, width, tabs);
        }
    }
}
