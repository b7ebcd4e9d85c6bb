// Stand-in for Minecraft's SelectWorldScreen: the world list's buttons (no list is drawn).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.translatable("selectWorld.title"));
        this.lastScreen = lastScreen;
    }

    /**
     * Only Create and Cancel are offered in this stub, whereas Minecraft's screen also has Play,
     * Edit, Delete and Re-Create buttons for the selected world.
     */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("selectWorld.create"),
                b -> CreateWorldScreen.openFresh(minecraft, this)).bounds(width / 2 + 4, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(width / 2 + 4, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
