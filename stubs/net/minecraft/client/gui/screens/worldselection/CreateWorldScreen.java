// Stand-in for Minecraft's CreateWorldScreen: the game's own create screen, here with Cancel only.
package net.minecraft.client.gui.screens.worldselection;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CreateWorldScreen extends Screen {
    public static final ResourceLocation TAB_HEADER_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/tab_header_background.png");
    @Nullable
    private final Screen lastScreen;

    public CreateWorldScreen(@Nullable Screen lastScreen) {
        super(Component.translatable("selectWorld.create"));
        this.lastScreen = lastScreen;
    }

    /** As in the game, a message screen shows while the world data is prepared, then the create screen opens from it. */
    public static void openFresh(Minecraft minecraft, @Nullable Screen lastScreen) {
        minecraft.setScreen(new GenericMessageScreen(Component.translatable("createWorld.preparing")));
        minecraft.setScreen(new CreateWorldScreen(lastScreen));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
