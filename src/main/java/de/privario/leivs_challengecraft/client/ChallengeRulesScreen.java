package de.privario.leivs_challengecraft.client;

import de.privario.leivs_challengecraft.client.rules.ChallengeRuleRegistry;
import de.privario.leivs_challengecraft.network.ChallengeRulesUpdatePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Paginated challenge-rules screen. Pages come from {@link ChallengeRuleRegistry} and are
 * filtered by the challenge flags in {@link ClientChallengeState}.
 *
 * <p>Each row button sends a {@code ChallengeRulesUpdatePayload} to the server. The page index
 * is client-only and resets to the first visible page whenever the screen is initialised.
 */
public final class ChallengeRulesScreen extends Screen {

    private static final int WIDTH = 300;
    private static final int ROW_H = 20;
    private static final int GAP   = 6;
    private static final int NAV   = 20;

    /**
     * Index into visiblePages(), not into all pages, so its meaning shifts whenever the challenge
     * flags change.
     */
    private int pageIndex;

    // layout computed in rebuild, reused by render
    private int navY;
    private int pageTitleY;
    private int pageIndicatorY;

    private record WidgetRow(ChallengeRuleRegistry.Row row, Button button) {}

    private final List<WidgetRow> rows = new ArrayList<>();
    /** The visible pages the widgets were built for. */
    private List<ChallengeRuleRegistry.RulePage> builtPages = List.of();

    public ChallengeRulesScreen() {
        super(Component.translatable("leivs_challengecraft.rules.title"));
    }

    @Override
    protected void init() {
        // init also runs on resize, so resizing jumps back to the first page.
        pageIndex = 0;
        rebuild();
    }

    /** Pages without a challenge bit, or whose challenge bit is currently active. */
    private static List<ChallengeRuleRegistry.RulePage> visiblePages() {
        List<ChallengeRuleRegistry.RulePage> visible = new ArrayList<>();
        for (ChallengeRuleRegistry.RulePage page : ChallengeRuleRegistry.pages()) {
            // A challenge bit of 0 marks a page that is always visible.
            if (page.challengeBit() != 0 && (ClientChallengeState.challenges() & page.challengeBit()) == 0) {
                continue;
            }
            visible.add(page);
        }
        return visible;
    }

    /** (Neu)erzeugt Seitenzeilen + Nav für das aktuelle pageIndex. */
    private void rebuild() {
        // Widgets and rows are cleared together so no stale button keeps a row from a previous
        // page.
        clearWidgets();
        rows.clear();

        List<ChallengeRuleRegistry.RulePage> pages = visiblePages();
        builtPages = pages;
        // With no visible pages nothing is added, not even the done button.
        if (pages.isEmpty()) return;
        // Clamps after the page list shrinks, or after prev/next would step outside it.
        pageIndex = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        ChallengeRuleRegistry.RulePage page = pages.get(pageIndex);

        int x = (this.width - WIDTH) / 2;
        // Example: a 240-high screen gives max(30, 24) = 30.
        navY = Math.max(30, this.height / 2 - 96);
        pageTitleY = navY + NAV + 3;
        pageIndicatorY = pageTitleY + 11;

        Button prev = addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            pageIndex--;
            rebuild();
        }).bounds(x, navY, NAV, NAV).build());
        Button next = addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            pageIndex++;
            rebuild();
        }).bounds(x + WIDTH - NAV, navY, NAV, NAV).build());
        prev.active = pageIndex > 0;
        next.active = pageIndex < pages.size() - 1;

        int y = pageIndicatorY + 12;
        for (ChallengeRuleRegistry.Row row : page.rows()) {
            Button button = Button.builder(Component.empty(), b -> {
                        if (row.nextValue() != null) {
                            // Only a request is sent. The label changes once the synced value
                            // changes and refreshLabels picks it up.
                            send(row.field(), row.nextValue().get());
                        }
                    })
                    .bounds(x, y, WIDTH, ROW_H)
                    .tooltip(Tooltip.create(Component.translatable(row.tooltipKey())))
                    .build();
            // A row without nextValue is read-only and shown disabled.
            button.active = row.nextValue() != null;
            rows.add(new WidgetRow(row, button));
            addRenderableWidget(button);
            y += ROW_H + GAP;
        }
        y += 6;
        addRenderableWidget(Button.builder(Component.translatable("leivs_challengecraft.rules.done"),
                        b -> onClose())
                .bounds(x, y, WIDTH, ROW_H).build());

        refreshLabels();
    }

    /** Labels mirror the current synced values and are refreshed every frame. */
    private void refreshLabels() {
        for (WidgetRow entry : rows) {
            entry.button().setMessage(Component.translatable(entry.row().labelKey())
                    .append(Component.literal(": "))
                    .append(entry.row().value().get()));
        }
    }

    private static void send(int field, int value) {
        PacketDistributor.sendToServer(new ChallengeRulesUpdatePayload(field, value));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        List<ChallengeRuleRegistry.RulePage> pages = visiblePages();
        // Challenge flags synced while the screen is open change the visible pages: rebuild for them.
        if (!pages.equals(builtPages)) {
            rebuild();
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        if (pages.isEmpty()) return;
        // The last rebuild, made for these same pages, has already clamped pageIndex to them.
        ChallengeRuleRegistry.RulePage page = pages.get(Math.min(pageIndex, pages.size() - 1));
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.translatable(page.titleKey()),
                this.width / 2, pageTitleY, 0xFFDD55);
        graphics.drawCenteredString(this.font,
                Component.translatable("leivs_challengecraft.rules.page.indicator",
                        pageIndex + 1, pages.size()),
                this.width / 2, pageIndicatorY, 0xA0A0A0);
        graphics.drawCenteredString(this.font,
                Component.translatable("leivs_challengecraft.rules.hint"),
                this.width / 2, this.height - 22, 0xA0A0A0);
        // Refreshed every frame so labels follow values synced from the server while the screen is
        // open.
        refreshLabels();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running in single player while the rules are open.
        return false;
    }
}
