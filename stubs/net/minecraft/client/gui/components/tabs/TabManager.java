// Stand-in for Minecraft's TabManager: swaps the current tab's widgets in and out of the screen.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;

public class TabManager {
    private final Consumer<AbstractWidget> addWidget;
    private final Consumer<AbstractWidget> removeWidget;
    @Nullable
    private Tab currentTab;
    @Nullable
    private ScreenRectangle tabArea;

    public TabManager(Consumer<AbstractWidget> addWidget, Consumer<AbstractWidget> removeWidget) {
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
    }

    public void setTabArea(ScreenRectangle tabArea) {
        this.tabArea = tabArea;
        if (currentTab != null) currentTab.doLayout(tabArea);
    }

    /**
     * playClickSound is ignored in this stub, whereas Minecraft's TabManager plays the button
     * click sound when it is true.
     */
    public void setCurrentTab(Tab tab, boolean playClickSound) {
        if (tab == currentTab) return;
        if (currentTab != null) currentTab.visitChildren(removeWidget);
        currentTab = tab;
        tab.visitChildren(addWidget);
        if (tabArea != null) tab.doLayout(tabArea);
    }

    @Nullable
    public Tab getCurrentTab() { return currentTab; }
}
