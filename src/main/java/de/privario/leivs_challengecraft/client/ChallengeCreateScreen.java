/*
 * Collects challenge-world settings across four tabs and, when Create is pressed, hands them off
 * in two parts: the challenge options are queued in ChallengeWorldData first, then the vanilla
 * level settings start the normal world-creation flow. All tabs write straight into the outer
 * screen's fields, so those fields are the single store that onCreateWorld reads. The Rules tab
 * exposes no widgets to the tab manager. Instead, while it is the current tab, the screen forwards
 * rendering and mouse events to it, and it draws its widgets clipped inside its own scrolled
 * viewport. Closing the screen clears any queued creation before returning to the parent.
 */
package de.privario.leivs_challengecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import de.privario.leivs_challengecraft.state.ChallengeWorldData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.FileUtil;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.layouts.CommonLayouts;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.EditGameRulesScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

/**
 * Pre-world creation screen with tabs on top, Create/Cancel always reachable
 * (the Rules tab scrolls when the screen is short).
 */
public class ChallengeCreateScreen extends Screen {
    /**
     * Shared width for every option button, the hearts slider, the coming-soon text and the
     * horizontal centring in RulesTab.doLayout.
     */
    private static final int BUTTON_WIDTH = 210;

    /**
     * Labels indexed by difficultyIndex and kept parallel to DIFFICULTY_DESCS. cycleDifficulty
     * wraps on this array's length and indexes both arrays, so they must stay the same length.
     */
    private static final Component[] DIFFICULTIES = {
            Component.translatable("options.difficulty.peaceful"),
            Component.translatable("options.difficulty.easy"),
            Component.translatable("options.difficulty.normal"),
            Component.translatable("options.difficulty.hard"),
            Component.translatable("leivs_challengecraft.difficulty.hardcore"),
            Component.translatable("leivs_challengecraft.difficulty.uhc"),
            Component.translatable("leivs_challengecraft.difficulty.mhc")
    };

    /**
     * Tooltip texts at the same indices as DIFFICULTIES, swapped in together with the label
     * whenever the difficulty cycles.
     */
    private static final Component[] DIFFICULTY_DESCS = {
            Component.translatable("options.difficulty.peaceful.info"),
            Component.translatable("options.difficulty.easy.info"),
            Component.translatable("options.difficulty.normal.info"),
            Component.translatable("options.difficulty.hard.info"),
            Component.translatable("leivs_challengecraft.difficulty.hardcore.desc"),
            Component.translatable("leivs_challengecraft.difficulty.uhc.desc"),
            Component.translatable("leivs_challengecraft.difficulty.mhc.desc")
    };

    /**
     * Goal labels indexed by goalIndex. cycleGoal wraps on this length and also reads GOAL_DESCS,
     * so the two arrays must line up entry for entry.
     */
    private static final Component[] GOALS = {
            Component.translatable("leivs_challengecraft.goal.none"),
            Component.translatable("leivs_challengecraft.goal.ender_dragon"),
            Component.translatable("leivs_challengecraft.goal.all_bosses"),
            Component.translatable("leivs_challengecraft.goal.all_advancements")
    };

    private static final Component[] GOAL_DESCS = {
            Component.translatable("leivs_challengecraft.goal.none.desc"),
            Component.translatable("leivs_challengecraft.goal.ender_dragon.desc"),
            Component.translatable("leivs_challengecraft.goal.all_bosses.desc"),
            Component.translatable("leivs_challengecraft.goal.all_advancements.desc")
    };

    /**
     * Labels indexed by goalGamemodeIndex. cycleGoalGamemode wraps on this length, so entry 0
     * follows the last entry.
     */
    private static final Component[] GOAL_GAMEMODES = {
            Component.translatable("leivs_challengecraft.goalmode.none"),
            Component.translatable("leivs_challengecraft.goalmode.spectator"),
            Component.translatable("leivs_challengecraft.goalmode.survival"),
            Component.translatable("leivs_challengecraft.goalmode.creative"),
            Component.translatable("leivs_challengecraft.goalmode.adventure")
    };

    private static final Component[] GOAL_GAMEMODE_DESCS = {
            Component.translatable("leivs_challengecraft.goalmode.none.desc"),
            Component.translatable("leivs_challengecraft.goalmode.spectator.desc"),
            Component.translatable("leivs_challengecraft.goalmode.survival.desc"),
            Component.translatable("leivs_challengecraft.goalmode.creative.desc"),
            Component.translatable("leivs_challengecraft.goalmode.adventure.desc")
    };

    /**
     * Three modes, matching the special cases in applyHeartsMode: index 0 and 1 force a fixed
     * start health, and index 2 reveals the slider. A new entry would need matching code there.
     */
    private static final Component[] HEART_MODES = {
            Component.translatable("leivs_challengecraft.rules.hearts.one"),
            Component.translatable("leivs_challengecraft.rules.hearts.default"),
            Component.translatable("leivs_challengecraft.rules.hearts.custom")
    };

    private static final Component[] HEART_DESCS = {
            Component.translatable("leivs_challengecraft.rules.hearts.one.desc"),
            Component.translatable("leivs_challengecraft.rules.hearts.default.desc"),
            Component.translatable("leivs_challengecraft.rules.hearts.custom.desc")
    };

    /**
     * Screen restored by onClose. The create flow is given this screen instead.
     */
    private final Screen parent;
    /**
     * The header holds no widgets; it only reserves the space under the tab bar. The footer holds
     * Create and Cancel.
     */
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    /**
     * The tab manager registers and unregisters the current tab's children as screen widgets.
     * RulesTab reports no children, so nothing of it is registered this way.
     */
    private final TabManager tabManager = new TabManager(this::addRenderableWidget, this::removeWidget);
    /**
     * Kept so the render and mouse overrides can tell when the Rules tab is showing and forward
     * events to it; null until init runs.
     */
    private RulesTab rulesTab;
    private TabNavigationBar tabNavigationBar;

    /**
     * Starts as the vanilla default world name and is overwritten on every keystroke by the name
     * box responder; onCreateWorld trims it and falls back to the default when it is blank.
     */
    private String worldName = Component.translatable("selectWorld.newWorld").getString();
    /**
     * Index into DIFFICULTIES and DIFFICULTY_DESCS, and also the tier value passed to
     * queuePendingCreation and compared against the TIER_ constants in onCreateWorld.
     */
    private int difficultyIndex = ChallengeWorldData.TIER_NORMAL;
    private boolean timerEnabled = true;
    private boolean fullbrightEnabled = false;
    private boolean preciseTimerEnabled = false;
    private int goalIndex = ChallengeWorldData.GOAL_NONE;
    private int goalGamemodeIndex = ChallengeWorldData.GAMEMODE_SPECTATOR; // 0 = none, then spectator, survival, creative, adventure
    // 0 = a single life, 1 = default health (20), 2 = custom amount via slider
    private int heartsIndex = 1;
    /**
     * Start health in points, matching heartsIndex 1 by default. applyHeartsMode forces 1 or 20 in
     * the fixed modes, and the slider writes 1 to 200 in custom mode; the value is queued
     * unchanged.
     */
    private int startHealth = 20;
    /**
     * Its button is inactive while the timer is off, but the stored value is still queued either
     * way.
     */
    private boolean timerStartsPaused = false;

    // Challenge tab options.
    private boolean onlyDownwardsEnabled = false;
    private boolean levelBorderEnabled = false;
    private boolean noCraftingTableEnabled = false;
    /**
     * Working set of vanilla game rules. The editor replaces it whole, and onCreateWorld copies it
     * again so the UHC override never writes back into it.
     */
    private GameRules gameRules = new GameRules();

    public ChallengeCreateScreen(Screen parent) {
        super(Component.translatable("leivs_challengecraft.screen.create.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Created before the tab bar because the bar builder needs it and the event forwarding
        // compares the current tab against this exact reference.
        this.rulesTab = new RulesTab();

        // Tab order here is the index order used by selectTab, so index 0 is the Challenge tab.
        this.tabNavigationBar = TabNavigationBar.builder(this.tabManager, this.width)
                .addTabs(new ChallengeTab(), this.rulesTab, new ModifiersTab(), new PresetsTab())
                .build();
        this.addRenderableWidget(this.tabNavigationBar);

        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(Component.translatable("selectWorld.create"), b -> this.onCreateWorld())
                .width(150)
                .build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> this.onClose())
                .width(150)
                .build());

        // Widgets in a layout are not screen children by themselves, so each footer button is
        // registered for rendering and input here, in its own tab-order group.
        this.layout.visitWidgets(child -> {
            child.setTabOrderGroup(1);
            this.addRenderableWidget(child);
        });

        // Shows the first tab without a click sound, then lays everything out, because the tab
        // area depends on the bar's measured height.
        this.tabNavigationBar.selectTab(0, false);
        this.repositionElements();
    }

    @Override
    public void repositionElements() {
        // Can run before init has built the bar, and every step below needs it.
        if (this.tabNavigationBar == null) {
            return;
        }
        this.tabNavigationBar.setWidth(this.width);
        this.tabNavigationBar.arrangeElements();
        // The tab area runs from the bar's bottom edge to the top of the footer. For example, with
        // height 240, footer 33 and bar bottom 24, the area starts at y 24 and is 183 pixels tall.
        int navBottom = this.tabNavigationBar.getRectangle().bottom();
        ScreenRectangle tabArea = new ScreenRectangle(0, navBottom, this.width,
                this.height - this.layout.getFooterHeight() - navBottom);
        this.tabManager.setTabArea(tabArea);
        // Header height matches the bar so renderMenuBackground tiles the header texture exactly
        // behind it.
        this.layout.setHeaderHeight(navBottom);
        this.layout.arrangeElements();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the registered widgets first, then the Rules tab's clipped widgets over them, then
        // the footer separator on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (this.rulesTab != null && this.tabManager.getCurrentTab() == this.rulesTab) {
            this.rulesTab.renderScrolled(graphics, mouseX, mouseY, partialTick);
        }
        RenderSystem.enableBlend();
        // A 2-pixel strip right above the footer, tiling a 32-pixel-wide texture across the full
        // screen width.
        graphics.blit(
                Screen.FOOTER_SEPARATOR,
                0,
                this.height - this.layout.getFooterHeight() - 2,
                0.0F,
                0.0F,
                this.width,
                2,
                32,
                2
        );
        RenderSystem.disableBlend();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The Rules tab gets each mouse event first, and only while it is the current tab; if it
        // consumes the event, vanilla handling is skipped, otherwise the tab bar and footer get
        // it.
        if (this.rulesTab != null && this.tabManager.getCurrentTab() == this.rulesTab
                && this.rulesTab.scrollMouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (this.rulesTab != null && this.tabManager.getCurrentTab() == this.rulesTab
                && this.rulesTab.scrollMouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.rulesTab != null && this.tabManager.getCurrentTab() == this.rulesTab
                && this.rulesTab.scrollMouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.rulesTab != null && this.tabManager.getCurrentTab() == this.rulesTab
                && this.rulesTab.scrollMouseScrolled(mouseX, mouseY, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderMenuBackground(GuiGraphics graphics) {
        // The header band gets the create-world tab header texture tiled in 16-pixel squares, and
        // the normal menu background fills everything below it.
        graphics.blit(CreateWorldScreen.TAB_HEADER_BACKGROUND, 0, 0, 0.0F, 0.0F, this.width, this.layout.getHeaderHeight(), 16, 16);
        this.renderMenuBackground(graphics, 0, this.layout.getHeaderHeight(), this.width, this.height);
    }

    @Override
    public void onClose() {
        // Drops the queued challenge settings so they are not applied to a later world, then
        // returns to the parent screen.
        ChallengeWorldData.clearPendingCreation();
        this.minecraft.setScreen(this.parent);
    }

    private void openGameRulesScreen() {
        // The editor gets a copy, so cancelling it leaves the stored rules untouched; only a
        // present result replaces them, after this screen is shown again.
        GameRules working = this.gameRules.copy();
        this.minecraft.setScreen(new EditGameRulesScreen(working, result -> {
            this.minecraft.setScreen(this);
            result.ifPresent(rules -> this.gameRules = rules);
        }));
    }

    private void onCreateWorld() {
        String name = this.worldName.trim();
        if (name.isEmpty()) {
            name = Component.translatable("selectWorld.newWorld").getString();
        }

        // Relies on the tier constants being ordered. Every index at or above TIER_HC makes a
        // hardcore world, and every index that is not peaceful, easy or normal falls to Hard.
        boolean hardcore = this.difficultyIndex >= ChallengeWorldData.TIER_HC;
        Difficulty difficulty = switch (this.difficultyIndex) {
            case ChallengeWorldData.TIER_PEACEFUL -> Difficulty.PEACEFUL;
            case ChallengeWorldData.TIER_EASY -> Difficulty.EASY;
            case ChallengeWorldData.TIER_NORMAL -> Difficulty.NORMAL;
            default -> Difficulty.HARD;
        };

        // Vanilla gamerules; UHC/MHC immediately remove natural regeneration.
        GameRules gameRules = this.gameRules.copy();
        if (this.difficultyIndex >= ChallengeWorldData.TIER_UHC) {
            // No server exists yet, so none is passed to the rule setter. This applies to every
            // tier at or above TIER_UHC.
            gameRules.getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, null);
        }
        // The game mode is always Survival, and commands are allowed exactly when the world is not
        // hardcore.
        LevelSettings levelSettings = new LevelSettings(
                name,
                GameType.SURVIVAL,
                hardcore,
                difficulty,
                !hardcore,
                gameRules,
                WorldDataConfiguration.DEFAULT
        );

        // Bit flags: 1 = only downwards, 2 = level border, 4 = no crafting table
        int challenges = (this.onlyDownwardsEnabled ? ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS : 0)
                | (this.levelBorderEnabled ? ChallengeWorldData.CHALLENGE_LEVEL_BORDER : 0)
                | (this.noCraftingTableEnabled ? ChallengeWorldData.CHALLENGE_NO_CRAFTING_TABLE : 0);
        // Queued before createFreshLevel so the pending challenge settings are already in place
        // while the new world is being created.
        ChallengeWorldData.queuePendingCreation(this.difficultyIndex, this.fullbrightEnabled, this.timerEnabled,
                this.preciseTimerEnabled, this.goalIndex, challenges, this.goalGamemodeIndex, this.startHealth,
                this.timerStartsPaused);
        // Uses a random seed and normal dimensions, with a folder name that does not collide with
        // existing saves, and passes this screen to the create flow.
        this.minecraft.createWorldOpenFlows().createFreshLevel(
                this.findAvailableFolderName(name),
                levelSettings,
                WorldOptions.defaultWithRandomSeed(),
                WorldPresets::createNormalWorldDimensions,
                this
        );
    }

    /**
     * Tries the world name first. Any exception falls back to the base name "World", and an
     * IOException there falls back to a name with the current millisecond time.
     */
    private String findAvailableFolderName(String base) {
        try {
            return FileUtil.findAvailableName(this.minecraft.getLevelSource().getBaseDir(), base, "");
        } catch (Exception exception) {
            try {
                return FileUtil.findAvailableName(this.minecraft.getLevelSource().getBaseDir(), "World", "");
            } catch (IOException ioException) {
                return "ChallengeWorld " + System.currentTimeMillis();
            }
        }
    }

    // ---------------- Tabs ----------------

    private class ChallengeTab extends GridLayoutTab {
        private final EditBox nameEdit;

        ChallengeTab() {
            super(Component.translatable("leivs_challengecraft.tab.challenge"));
            // Single-column grid with 8 pixels between rows, centred by GridLayoutTab inside the
            // tab area.
            GridLayout.RowHelper rows = this.layout.rowSpacing(8).createRowHelper(1);

            this.nameEdit = new EditBox(ChallengeCreateScreen.this.font, 208, 20,
                    Component.translatable("selectWorld.enterName"));
            this.nameEdit.setValue(ChallengeCreateScreen.this.worldName);
            // Writes each edit back to the outer field, so the latest text survives tab switches
            // and reaches onCreateWorld.
            this.nameEdit.setResponder(value -> ChallengeCreateScreen.this.worldName = value);
            // Makes the name box the initial focus, so typing goes there when the screen opens.
            ChallengeCreateScreen.this.setInitialFocus(this.nameEdit);
            rows.addChild(CommonLayouts.labeledElement(ChallengeCreateScreen.this.font, this.nameEdit,
                    Component.translatable("selectWorld.enterName")), rows.newCellSettings().alignHorizontallyCenter());

            // Each challenge button gets a getter and a toggler over its outer field;
            // challengeButton re-reads the getter after toggling, so the label always matches the
            // field.
            rows.addChild(ChallengeCreateScreen.this.challengeButton("leivs_challengecraft.challenge.only_downwards",
                    () -> ChallengeCreateScreen.this.onlyDownwardsEnabled,
                    () -> ChallengeCreateScreen.this.onlyDownwardsEnabled = !ChallengeCreateScreen.this.onlyDownwardsEnabled));
            rows.addChild(ChallengeCreateScreen.this.challengeButton("leivs_challengecraft.challenge.level_border",
                    () -> ChallengeCreateScreen.this.levelBorderEnabled,
                    () -> ChallengeCreateScreen.this.levelBorderEnabled = !ChallengeCreateScreen.this.levelBorderEnabled));
            rows.addChild(ChallengeCreateScreen.this.challengeButton("leivs_challengecraft.challenge.no_crafting_table",
                    () -> ChallengeCreateScreen.this.noCraftingTableEnabled,
                    () -> ChallengeCreateScreen.this.noCraftingTableEnabled = !ChallengeCreateScreen.this.noCraftingTableEnabled));
        }
    }

    /**
     * A tab with its own vertical scrolling: it places widgets by hand, clips them to a viewport
     * and draws a scrollbar, instead of using a grid layout.
     */
    private class RulesTab implements Tab {
        private final StringWidget difficultyHeader;
        private final Button difficultyButton;
        private final Button heartsButton;
        private final HeartsSlider heartsSlider;
        private final StringWidget qolHeader;
        private final Button timerButton;
        private final Button preciseTimerButton;
        private final Button fullbrightButton;
        private final Button timerStartModeButton;
        private final StringWidget goalHeader;
        private final Button goalButton;
        private final Button goalGamemodeButton;
        private final StringWidget gamerulesHeader;
        private final Button gamerulesButton;
        /**
         * Last tab area given to doLayout, reused to lay out again after scrolling or when the
         * slider is shown or hidden; null before the first layout.
         */
        private ScreenRectangle lastRect;

        // Header/button spacing for the scrollable Rules tab.
        private static final int SECTION_GAP = 18; // extra space before a category header
        private static final int BUTTON_GAP = 4; // blank space between buttons in a category
        private static final int HEADER_GAP = 12; // category header -> its first button

        // Scrolling state.
        private final List<AbstractWidget> scrollWidgets = new ArrayList<>();
        /**
         * Pixels the content is shifted up, kept as a double for smooth scrollbar dragging and
         * clamped to 0 to maxScroll.
         */
        private double scrollOffset;
        /**
         * Viewport bounds, recomputed in doLayout; the right edge stops 8 pixels short of the area
         * to leave room for the 6-pixel scrollbar.
         */
        private int viewLeft;
        private int viewTop;
        private int viewRight;
        private int viewBottom;
        /**
         * Total height of the laid-out content including a 4-pixel bottom margin, used for
         * maxScroll and the scrollbar thumb size.
         */
        private int contentHeight;
        /**
         * True from a press on the scrollbar until the next release, during which drags move the
         * scroll position instead of reaching widgets.
         */
        private boolean draggingScrollbar;
        /** The widget that took the last click; drags go to it alone, as the screen sends them to its focus. */
        private AbstractWidget pressedWidget;

        /**
         * Every label, tooltip, active flag and slider value is read from the outer fields, so a
         * new RulesTab shows the current selections.
         */
        RulesTab() {
            this.difficultyHeader = new StringWidget(
                    Component.translatable("leivs_challengecraft.rules.section.difficulty"), ChallengeCreateScreen.this.font);

            this.difficultyButton = Button.builder(DIFFICULTIES[ChallengeCreateScreen.this.difficultyIndex],
                            b -> this.cycleDifficulty())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(DIFFICULTY_DESCS[ChallengeCreateScreen.this.difficultyIndex]))
                    .build();

            this.heartsButton = Button.builder(Component.translatable("leivs_challengecraft.rules.hearts",
                            HEART_MODES[ChallengeCreateScreen.this.heartsIndex]), b -> this.cycleHearts())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(HEART_DESCS[ChallengeCreateScreen.this.heartsIndex]))
                    .build();

            this.heartsSlider = new HeartsSlider(0, 0, BUTTON_WIDTH, 20, ChallengeCreateScreen.this.startHealth);
            // The slider exists at all times but is visible only in custom mode; doLayout skips
            // its row while it is hidden.
            this.heartsSlider.visible = ChallengeCreateScreen.this.heartsIndex == 2;

            this.qolHeader = new StringWidget(
                    Component.translatable("leivs_challengecraft.rules.section.qol"), ChallengeCreateScreen.this.font);

            this.timerButton = Button.builder(Component.translatable("leivs_challengecraft.rules.timer",
                            onOff(ChallengeCreateScreen.this.timerEnabled)), b -> this.toggleTimer())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(Component.translatable("leivs_challengecraft.rules.timer.desc")))
                    .build();

            this.preciseTimerButton = Button.builder(Component.translatable("leivs_challengecraft.rules.timer.precise",
                            onOff(ChallengeCreateScreen.this.preciseTimerEnabled)), b -> this.togglePreciseTimer())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(Component.translatable("leivs_challengecraft.rules.timer.precise.desc")))
                    .build();
            // The precise-timer and start-mode buttons only make sense with the timer on, so they
            // start inactive when it is off.
            this.preciseTimerButton.active = ChallengeCreateScreen.this.timerEnabled;

            this.fullbrightButton = Button.builder(Component.translatable("leivs_challengecraft.rules.fullbright",
                            onOff(ChallengeCreateScreen.this.fullbrightEnabled)), b -> this.toggleFullbright())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(Component.translatable("leivs_challengecraft.rules.fullbright.desc")))
                    .build();

            boolean pausedStart = ChallengeCreateScreen.this.timerStartsPaused;
            this.timerStartModeButton = Button.builder(Component.translatable("leivs_challengecraft.rules.timer.startmode",
                            Component.translatable(pausedStart ? "leivs_challengecraft.rules.timer.startmode.paused"
                                    : "leivs_challengecraft.rules.timer.startmode.running")), b -> this.toggleTimerStartMode())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(Component.translatable(pausedStart
                            ? "leivs_challengecraft.rules.timer.startmode.paused.desc"
                            : "leivs_challengecraft.rules.timer.startmode.running.desc")))
                    .build();
            this.timerStartModeButton.active = ChallengeCreateScreen.this.timerEnabled;

            this.goalHeader = new StringWidget(
                    Component.translatable("leivs_challengecraft.rules.section.goal"), ChallengeCreateScreen.this.font);

            this.goalButton = Button.builder(Component.translatable("leivs_challengecraft.rules.goal",
                            GOALS[ChallengeCreateScreen.this.goalIndex]), b -> this.cycleGoal())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(GOAL_DESCS[ChallengeCreateScreen.this.goalIndex]))
                    .build();

            this.goalGamemodeButton = Button.builder(Component.translatable("leivs_challengecraft.rules.goal.gamemode",
                            GOAL_GAMEMODES[ChallengeCreateScreen.this.goalGamemodeIndex]), b -> this.cycleGoalGamemode())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(GOAL_GAMEMODE_DESCS[ChallengeCreateScreen.this.goalGamemodeIndex]))
                    .build();

            this.gamerulesHeader = new StringWidget(
                    Component.translatable("leivs_challengecraft.rules.section.gamerules"), ChallengeCreateScreen.this.font);

            this.gamerulesButton = Button.builder(Component.translatable("leivs_challengecraft.rules.gamerules"),
                            b -> ChallengeCreateScreen.this.openGameRulesScreen())
                    .width(BUTTON_WIDTH)
                    .tooltip(Tooltip.create(Component.translatable("leivs_challengecraft.rules.gamerules.desc")))
                    .build();

            // List order is the render order and the order in which clicks are offered; the first
            // visible widget that accepts a click takes it.
            this.scrollWidgets.add(this.difficultyHeader);
            this.scrollWidgets.add(this.difficultyButton);
            this.scrollWidgets.add(this.heartsButton);
            this.scrollWidgets.add(this.heartsSlider);
            this.scrollWidgets.add(this.qolHeader);
            this.scrollWidgets.add(this.timerButton);
            this.scrollWidgets.add(this.preciseTimerButton);
            this.scrollWidgets.add(this.fullbrightButton);
            this.scrollWidgets.add(this.timerStartModeButton);
            this.scrollWidgets.add(this.goalHeader);
            this.scrollWidgets.add(this.goalButton);
            this.scrollWidgets.add(this.goalGamemodeButton);
            this.scrollWidgets.add(this.gamerulesHeader);
            this.scrollWidgets.add(this.gamerulesButton);
        }

        private void cycleDifficulty() {
            // Wraps around, so from the last tier (index 6) the next press returns to index 0.
            ChallengeCreateScreen.this.difficultyIndex = (ChallengeCreateScreen.this.difficultyIndex + 1) % DIFFICULTIES.length;
            int i = ChallengeCreateScreen.this.difficultyIndex;
            this.difficultyButton.setMessage(DIFFICULTIES[i]);
            this.difficultyButton.setTooltip(Tooltip.create(DIFFICULTY_DESCS[i]));
        }

        private void toggleTimer() {
            ChallengeCreateScreen.this.timerEnabled = !ChallengeCreateScreen.this.timerEnabled;
            this.timerButton.setMessage(Component.translatable("leivs_challengecraft.rules.timer",
                    onOff(ChallengeCreateScreen.this.timerEnabled)));
            // Turning the timer off only deactivates the dependent buttons; their stored values
            // stay as they were.
            this.preciseTimerButton.active = ChallengeCreateScreen.this.timerEnabled;
            this.timerStartModeButton.active = ChallengeCreateScreen.this.timerEnabled;
        }

        private void toggleTimerStartMode() {
            ChallengeCreateScreen.this.timerStartsPaused = !ChallengeCreateScreen.this.timerStartsPaused;
            boolean paused = ChallengeCreateScreen.this.timerStartsPaused;
            this.timerStartModeButton.setMessage(Component.translatable("leivs_challengecraft.rules.timer.startmode",
                    Component.translatable(paused ? "leivs_challengecraft.rules.timer.startmode.paused"
                            : "leivs_challengecraft.rules.timer.startmode.running")));
            this.timerStartModeButton.setTooltip(Tooltip.create(Component.translatable(paused
                    ? "leivs_challengecraft.rules.timer.startmode.paused.desc"
                    : "leivs_challengecraft.rules.timer.startmode.running.desc")));
        }

        private void togglePreciseTimer() {
            ChallengeCreateScreen.this.preciseTimerEnabled = !ChallengeCreateScreen.this.preciseTimerEnabled;
            this.preciseTimerButton.setMessage(Component.translatable("leivs_challengecraft.rules.timer.precise",
                    onOff(ChallengeCreateScreen.this.preciseTimerEnabled)));
        }

        private void toggleFullbright() {
            ChallengeCreateScreen.this.fullbrightEnabled = !ChallengeCreateScreen.this.fullbrightEnabled;
            this.fullbrightButton.setMessage(Component.translatable("leivs_challengecraft.rules.fullbright",
                    onOff(ChallengeCreateScreen.this.fullbrightEnabled)));
        }

        private void cycleGoal() {
            ChallengeCreateScreen.this.goalIndex = (ChallengeCreateScreen.this.goalIndex + 1) % GOALS.length;
            int i = ChallengeCreateScreen.this.goalIndex;
            this.goalButton.setMessage(Component.translatable("leivs_challengecraft.rules.goal", GOALS[i]));
            this.goalButton.setTooltip(Tooltip.create(GOAL_DESCS[i]));
        }

        private void cycleGoalGamemode() {
            ChallengeCreateScreen.this.goalGamemodeIndex = (ChallengeCreateScreen.this.goalGamemodeIndex + 1) % GOAL_GAMEMODES.length;
            int i = ChallengeCreateScreen.this.goalGamemodeIndex;
            this.goalGamemodeButton.setMessage(Component.translatable("leivs_challengecraft.rules.goal.gamemode",
                    GOAL_GAMEMODES[i]));
            this.goalGamemodeButton.setTooltip(Tooltip.create(GOAL_GAMEMODE_DESCS[i]));
        }

        private void cycleHearts() {
            ChallengeCreateScreen.this.heartsIndex = (ChallengeCreateScreen.this.heartsIndex + 1) % HEART_MODES.length;
            this.applyHeartsMode();
        }

        /**
         * Mode 0 forces 1 point and mode 1 forces 20. Mode 2 keeps the current health and moves
         * the slider to it, so switching from default to custom shows the slider at 20, which is
         * value 19/199.
         */
        private void applyHeartsMode() {
            int i = ChallengeCreateScreen.this.heartsIndex;
            if (i == 0) {
                ChallengeCreateScreen.this.startHealth = 1;
            } else if (i == 1) {
                ChallengeCreateScreen.this.startHealth = 20;
            }
            this.heartsButton.setMessage(Component.translatable("leivs_challengecraft.rules.hearts", HEART_MODES[i]));
            this.heartsButton.setTooltip(Tooltip.create(HEART_DESCS[i]));
            this.heartsSlider.visible = (i == 2);
            if (i == 2) {
                this.heartsSlider.setSliderValue(ChallengeCreateScreen.this.startHealth);
            }
            // Showing/hiding the slider shifts everything below it.
            if (this.lastRect != null) {
                this.doLayout(this.lastRect);
            }
        }

        @Override
        public Component getTabTitle() {
            return Component.translatable("leivs_challengecraft.tab.rules");
        }

        /**
         * Left empty so the tab manager registers nothing. The screen reaches these widgets only
         * through renderScrolled and the scroll event methods.
         */
        @Override
        public void visitChildren(Consumer<AbstractWidget> consumer) {
            // Not immediate children: rendered inside the scroll viewport.
        }

        /**
         * Places each widget top-down from the viewport top minus the scroll offset, using fixed
         * 20-pixel rows, then records the content height and clamps the scroll.
         */
        @Override
        public void doLayout(ScreenRectangle rect) {
            this.lastRect = rect;
            this.viewLeft = rect.left();
            // Small insets keep content off the tab bar and the footer separator.
            this.viewTop = rect.top() + 2;
            this.viewRight = rect.right() - 8;
            this.viewBottom = rect.bottom() - 6;

            // Centres the button column in the area; for example, an area 400 wide at left 0 gives
            // x = 95.
            int x = rect.left() + (rect.width() - BUTTON_WIDTH) / 2;
            // Subtracting the offset moves all content up; at offset 0 the first header sits at
            // viewTop.
            int y0 = this.viewTop - (int) this.scrollOffset;
            int y = y0;

            this.difficultyHeader.setPosition(x, y);
            this.difficultyButton.setPosition(x, y + HEADER_GAP);
            // A header is followed by HEADER_GAP to its first button, and each button row then
            // takes 20 plus BUTTON_GAP.
            y += HEADER_GAP + 20 + BUTTON_GAP;

            this.heartsButton.setPosition(x, y);
            y += 20 + BUTTON_GAP;
            if (this.heartsSlider.visible) {
                this.heartsSlider.setPosition(x, y);
                y += 20 + BUTTON_GAP;
            }
            y += SECTION_GAP;

            this.qolHeader.setPosition(x, y);
            this.timerButton.setPosition(x, y + HEADER_GAP);
            y += HEADER_GAP + 20 + BUTTON_GAP;
            this.preciseTimerButton.setPosition(x, y);
            y += 20 + BUTTON_GAP;
            this.fullbrightButton.setPosition(x, y);
            y += 20 + BUTTON_GAP;
            this.timerStartModeButton.setPosition(x, y);
            y += 20 + BUTTON_GAP;
            y += SECTION_GAP;

            this.goalHeader.setPosition(x, y);
            this.goalButton.setPosition(x, y + HEADER_GAP);
            y += HEADER_GAP + 20 + BUTTON_GAP;
            this.goalGamemodeButton.setPosition(x, y);
            y += 20 + BUTTON_GAP;
            y += SECTION_GAP;

            this.gamerulesHeader.setPosition(x, y);
            this.gamerulesButton.setPosition(x, y + HEADER_GAP);
            y += HEADER_GAP + 20 + BUTTON_GAP;

            // With the slider hidden, the rows add up to 318 pixels, so contentHeight is 322; with
            // the slider visible it is 346.
            this.contentHeight = y - y0 + 4;
            // A taller window or a hidden slider can shrink maxScroll below the current offset, so
            // the offset is pulled back into range.
            this.clampScroll();
        }

        /**
         * Excess of content over viewport height; for example, 322 content in a 200-pixel viewport
         * gives 122. A result of 0 hides the scrollbar and turns off wheel scrolling.
         */
        private int maxScroll() {
            return Math.max(0, this.contentHeight - (this.viewBottom - this.viewTop));
        }

        private void clampScroll() {
            int max = this.maxScroll();
            if (this.scrollOffset > max) {
                this.scrollOffset = max;
            }
            if (this.scrollOffset < 0.0D) {
                this.scrollOffset = 0.0D;
            }
        }

        /**
         * Every scroll change lays everything out again, because widget positions are absolute
         * screen coordinates rather than offsets.
         */
        private void setScroll(double offset) {
            this.scrollOffset = offset;
            this.clampScroll();
            if (this.lastRect != null) {
                this.doLayout(this.lastRect);
            }
        }

        /**
         * Clicks and wheel events only count inside this box, so widgets scrolled outside the
         * clipped region cannot be clicked.
         */
        private boolean inViewport(double mouseX, double mouseY) {
            return mouseX >= this.viewLeft && mouseX <= this.viewRight && mouseY >= this.viewTop && mouseY <= this.viewBottom;
        }

        /**
         * The thumb shrinks as content grows, at track squared over content, with a minimum of 20.
         * For example, 200 squared over 322 gives 124; the max with 1 avoids dividing by zero
         * before the first layout.
         */
        private int scrollbarHeight() {
            int track = this.viewBottom - this.viewTop;
            return Math.max(20, track * track / Math.max(1, this.contentHeight));
        }

        /**
         * The scrollbar column is the 6 pixels right of viewRight and counts only when there is
         * something to scroll.
         */
        private boolean isOverScrollbar(double mouseX, double mouseY) {
            return this.maxScroll() > 0
                    && mouseX >= this.viewRight && mouseX <= this.viewRight + 6
                    && mouseY >= this.viewTop && mouseY <= this.viewBottom;
        }

        /**
         * Centres the thumb on the cursor. For example, with track 200, thumb 124 and the mouse
         * 100 below the top, the fraction is (100 - 62) / 76 = 0.5, giving offset 61 of 122;
         * setScroll clamps fractions outside 0 to 1.
         */
        private void scrollToMouse(double mouseY) {
            int track = this.viewBottom - this.viewTop;
            int bar = this.scrollbarHeight();
            double fraction = (mouseY - this.viewTop - bar / 2.0D) / Math.max(1, track - bar);
            this.setScroll(fraction * this.maxScroll());
        }

        /**
         * The scissor clips the widgets to the viewport and is skipped when the window is so short
         * that the viewport is empty; the scrollbar is drawn outside the scissor.
         */
        void renderScrolled(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (this.viewBottom > this.viewTop && this.viewRight > this.viewLeft) {
                graphics.enableScissor(this.viewLeft, this.viewTop, this.viewRight, this.viewBottom);
                for (AbstractWidget widget : this.scrollWidgets) {
                    if (widget.visible) {
                        widget.render(graphics, mouseX, mouseY, partialTick);
                    }
                }
                graphics.disableScissor();
            }

            int max = this.maxScroll();
            if (max > 0) {
                int track = this.viewBottom - this.viewTop;
                int bar = this.scrollbarHeight();
                // Maps the offset onto the free track; for example, offset 61 of 122 with track
                // 200 and thumb 124 puts the thumb 38 pixels below the top.
                int barY = this.viewTop + (int) ((track - bar) * (this.scrollOffset / max));
                graphics.fill(this.viewRight, this.viewTop, this.viewRight + 6, this.viewBottom, 0x66000000);
                graphics.fill(this.viewRight, barY, this.viewRight + 6, barY + bar, 0xFFC6C6C6);
            }
        }

        /**
         * The scrollbar is tested before the viewport because it lies just outside it. The widget
         * that accepts the click is remembered so later drags go to it.
         */
        boolean scrollMouseClicked(double mouseX, double mouseY, int button) {
            if (this.isOverScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
                this.scrollToMouse(mouseY);
                return true;
            }
            if (!this.inViewport(mouseX, mouseY)) {
                return false;
            }
            for (AbstractWidget widget : this.scrollWidgets) {
                if (widget.visible && widget.mouseClicked(mouseX, mouseY, button)) {
                    this.pressedWidget = widget;
                    return true;
                }
            }
            return false;
        }

        /**
         * Ending a scrollbar drag consumes the release. Otherwise every visible widget gets it, so
         * a slider drag ends even after the cursor has left the slider, and the pressed widget is
         * forgotten.
         */
        boolean scrollMouseReleased(double mouseX, double mouseY, int button) {
            if (this.draggingScrollbar) {
                this.draggingScrollbar = false;
                return true;
            }
            boolean handled = false;
            for (AbstractWidget widget : this.scrollWidgets) {
                if (widget.visible && widget.mouseReleased(mouseX, mouseY, button)) {
                    handled = true;
                }
            }
            this.pressedWidget = null;
            return handled;
        }

        /**
         * Drags reach only the widget that took the press, such as the hearts slider, and never a
         * widget the cursor merely passes over.
         */
        boolean scrollMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.draggingScrollbar) {
                this.scrollToMouse(mouseY);
                return true;
            }
            for (AbstractWidget widget : this.scrollWidgets) {
                if (widget.visible && widget == this.pressedWidget && widget.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Moves 24 pixels per wheel step, exactly one button row. A positive scrollY lowers the
         * offset and brings earlier content back into view.
         */
        boolean scrollMouseScrolled(double mouseX, double mouseY, double scrollY) {
            if (this.maxScroll() > 0 && this.inViewport(mouseX, mouseY)) {
                this.setScroll(this.scrollOffset - scrollY * 24.0D);
                return true;
            }
            return false;
        }
    }

    /** Slider for start health: 1 to 200 lives (half a heart up to 100 hearts), stored as lives. */
    private class HeartsSlider extends AbstractSliderButton {
        /**
         * Maps health 1 to 200 onto the slider range 0 to 1 as (health - 1) / 199; for example, 20
         * gives about 0.0955.
         */
        HeartsSlider(int x, int y, int width, int height, int startHealth) {
            // Starts with an empty label because the label text depends on the value, which is
            // only set once the super constructor has run.
            super(x, y, width, height, Component.empty(), (startHealth - 1) / 199.0D);
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            int lives = this.heartsValue();
            this.setMessage(Component.translatable("leivs_challengecraft.rules.hearts.slider", lives, heartsText(lives)));
        }

        @Override
        protected void applyValue() {
            // Called by the slider on every value change, so the outer startHealth always follows
            // the thumb while in custom mode.
            ChallengeCreateScreen.this.startHealth = this.heartsValue();
        }

        /**
         * Clamps to 1 to 200 before mapping, so an out-of-range health still leaves the slider at
         * an end.
         */
        void setSliderValue(int lives) {
            this.value = (Math.max(1, Math.min(200, lives)) - 1) / 199.0D;
            this.updateMessage();
        }

        /**
         * Inverse of the constructor mapping with rounding: 0.0955 times 199 is about 19.0, which
         * gives 20.
         */
        private int heartsValue() {
            return (int) Math.round(this.value * 199.0D) + 1;
        }
    }

    private class ModifiersTab extends GridLayoutTab {
        ModifiersTab() {
            super(Component.translatable("leivs_challengecraft.tab.modifiers"));
            GridLayout.RowHelper rows = this.layout.rowSpacing(8).createRowHelper(1);
            rows.addChild(ChallengeCreateScreen.this.comingSoon());
        }
    }

    private class PresetsTab extends GridLayoutTab {
        PresetsTab() {
            super(Component.translatable("leivs_challengecraft.tab.presets"));
            GridLayout.RowHelper rows = this.layout.rowSpacing(8).createRowHelper(1);
            rows.addChild(ChallengeCreateScreen.this.comingSoon());
        }
    }

    /**
     * The label key gets an on or off argument, and the tooltip key is the same key plus ".desc";
     * the press handler toggles first and then rebuilds the label from the supplier.
     */
    private Button challengeButton(String key, BooleanSupplier enabled, Runnable toggle) {
        return Button.builder(challengeLabel(key, enabled.getAsBoolean()), b -> {
                    toggle.run();
                    b.setMessage(challengeLabel(key, enabled.getAsBoolean()));
                })
                .width(BUTTON_WIDTH)
                .tooltip(Tooltip.create(Component.translatable(key + ".desc")))
                .build();
    }

    private static Component challengeLabel(String key, boolean enabled) {
        return Component.translatable(key, onOff(enabled));
    }

    /**
     * Two points make one heart, and an odd count adds a half written with a comma: 7 gives "3,5"
     * and 20 gives "10".
     */
    private static String heartsText(int lives) {
        int hearts = lives / 2;
        return (lives % 2 == 0) ? String.valueOf(hearts) : hearts + ",5";
    }

    /**
     * Grey, centred placeholder text shared by the Modifiers and Presets tabs, wrapped at the
     * button width.
     */
    private MultiLineTextWidget comingSoon() {
        return new MultiLineTextWidget(
                Component.translatable("leivs_challengecraft.coming_soon"), this.font)
                .setMaxWidth(BUTTON_WIDTH)
                .setCentered(true)
                .setColor(0xFFA0A0A0);
    }

    /**
     * Uses the vanilla on and off option texts, which every toggle label receives as its argument.
     */
    private static Component onOff(boolean enabled) {
        return Component.translatable(enabled ? "options.on" : "options.off");
    }
}
