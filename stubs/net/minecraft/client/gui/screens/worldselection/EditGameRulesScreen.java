// Stand-in for Minecraft's EditGameRulesScreen: a toggle a rule; Done hands the rules back, Cancel hands back nothing.
package net.minecraft.client.gui.screens.worldselection;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class EditGameRulesScreen extends Screen {
    private final GameRules gameRules;
    private final Consumer<Optional<GameRules>> exitCallback;

    public EditGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(Component.translatable("editGamerule.title"));
        this.gameRules = gameRules;
        this.exitCallback = exitCallback;
    }

    @Override
    protected void init() {
        int[] y = {40};
        // Only boolean rules are shown in this stub, one toggle button each, whereas Minecraft's
        // screen lists every rule, integer rules in edit boxes, in a scrolling list grouped by
        // category.
        gameRules.visitRules((key, value) -> {
            addRenderableWidget(Button.builder(label(key, value), b -> {
                value.set(!value.get(), null);
                b.setMessage(label(key, value));
            }).bounds(width / 2 - 100, y[0], 200, 20).build());
            y[0] += 24;
        });
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> exitCallback.accept(Optional.of(gameRules)))
                .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    private static Component label(GameRules.Key key, GameRules.BooleanValue value) {
        return Component.literal(key.id() + ": ").append(Component.translatable(value.get() ? "options.on" : "options.off"));
    }

    @Override
    public void onClose() {
        exitCallback.accept(Optional.empty());
    }
}
