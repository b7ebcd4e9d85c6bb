// Stand-in for Minecraft's CommonLayouts: a label above an element.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;

public final class CommonLayouts {
    private CommonLayouts() {}

    public static Layout labeledElement(Font font, LayoutElement element, Component label) {
        LinearLayout layout = LinearLayout.vertical().spacing(4);
        layout.addChild(new StringWidget(label, font));
        layout.addChild(element);
        return layout;
    }
}
