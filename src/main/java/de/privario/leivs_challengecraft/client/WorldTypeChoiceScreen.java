/*
 * Shows a small menu where the player picks between a normal world and a challenge world before
 * world creation goes on. The normal choice continues into a given create-world screen, or else
 * opens a new one after telling ChallengeCraftClient to let the next create-world open through, so
 * this menu is not shown a second time. The challenge choice opens ChallengeCreateScreen with the
 * same parent. Cancel and closing both go back to the parent screen.
 */
package de.privario.leivs_challengecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * A small centered menu offering to create either a normal world or a challenge.
 */
public class WorldTypeChoiceScreen extends Screen {
    @Nullable
    private final Screen parent;
    /** The vanilla create-world screen to continue into; when null, a fresh one is opened. */
    @Nullable
    private final CreateWorldScreen vanillaScreen;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    private Button vanillaButton;
    private Button challengeButton;
    private MultiLineTextWidget hint;

    /**
     * Either argument may be null; a null vanillaScreen makes the normal choice build a new
     * create-world screen.
     */
    public WorldTypeChoiceScreen(@Nullable Screen parent, @Nullable CreateWorldScreen vanillaScreen) {
        super(Component.translatable("leivs_challengecraft.choice.title"));
        this.parent = parent;
        this.vanillaScreen = vanillaScreen;
    }

    @Override
    protected void init() {
        this.layout.addTitleHeader(this.title, this.font);
        // The two choice buttons and the hint are added straight to the screen rather than to the
        // layout, so repositionElements places them by hand.
        this.vanillaButton = this.addRenderableWidget(Button.builder(
                Component.translatable("leivs_challengecraft.choice.vanilla"),
                button -> openVanilla()).width(150).build());
        this.challengeButton = this.addRenderableWidget(Button.builder(
                Component.translatable("leivs_challengecraft.choice.challenge"),
                button -> this.minecraft.setScreen(new ChallengeCreateScreen(this.parent))).width(150).build());
        this.hint = this.addRenderableWidget(new MultiLineTextWidget(
                Component.translatable("leivs_challengecraft.choice.hint"), this.font)
                .setMaxWidth(310)
                .setCentered(true)
                .setColor(0xFFA0A0A0));

        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).width(150).build());
        // Registers the title header and the footer cancel button as renderables so they draw and
        // take input.
        this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
        this.repositionElements();
    }

    private void openVanilla() {
        if (this.vanillaScreen != null) {
            this.minecraft.setScreen(this.vanillaScreen);
        } else {
            // Open a fresh create-world screen without it being intercepted again.
            ChallengeCraftClient.suppressNextCreateWorldOpen();
            CreateWorldScreen.openFresh(this.minecraft, this.parent);
        }
    }

    @Override
    public void repositionElements() {
        this.layout.arrangeElements();
        int centerY = this.height / 2 - 34;
        // The null checks cover a call that comes before init has created the widgets.
        if (this.vanillaButton != null) {
            this.vanillaButton.setPosition(this.width / 2 - 155, centerY);
            this.challengeButton.setPosition(this.width / 2 + 5, centerY);
        }
        if (this.hint != null) {
            this.hint.setPosition(this.width / 2 - 155, centerY + 44);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        RenderSystem.enableBlend();
        // Draws the footer separator texture across the full width, 2 pixels above the footer
        // area, with blending turned on only for this blit.
        graphics.blit(Screen.FOOTER_SEPARATOR, 0, this.height - this.layout.getFooterHeight() - 2, 0.0F, 0.0F, this.width, 2, 32, 2);
        RenderSystem.disableBlend();
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
