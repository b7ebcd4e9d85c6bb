/*
 * Drives the client screens from the world list to a created world, clicking buttons by their
 * labels and reading the drawn frame. It checks the replacement Create New World button and when a
 * vanilla CreateWorldScreen is swapped for the choice screen. It checks that the choice and
 * challenge screens cancel back to the list, and that the challenge screen's name, rules, health
 * and game-rule edits reach the saved world and ChallengeWorldData.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.client.ChallengeCreateScreen;
import de.privario.leivs_challengecraft.client.WorldTypeChoiceScreen;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.EditGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelSettings;
import org.junit.jupiter.api.Test;

/** The world-creation hook, the choice screen and the challenge create screen. */
class WorldCreationTest extends HostTest {

    /**
     * GLFW's key code for Backspace.
     */
    private static final int BACKSPACE = 259;

    private SelectWorldScreen worldList() {
        client();
        SelectWorldScreen list = new SelectWorldScreen(null);
        mc.setScreen(list);
        return list;
    }

    /**
     * The integrated server started by creating the world becomes the test's server for the checks
     * that follow.
     */
    private LevelSettings created() {
        server = mc.getSingleplayerServer();
        return server.getWorldData();
    }

    @Test
    void worldListGetsOneReplacementButtonThatOpensTheChoice() {
        SelectWorldScreen list = worldList();
        // Splitting on the label gives one more piece than there are matches, so length - 1 counts
        // how often it is drawn: once, as the replacement.
        assertEquals(1, frame().split("Create New World", -1).length - 1, "the vanilla button is hidden");
        GuiGraphics.Drawn replacement = box("Create New World");
        // On a 427 by 240 screen the button sits 4 pixels right of centre and 52 above the bottom:
        // x 217, y 188.
        assertEquals(List.of(427 / 2 + 4, 240 - 52), List.of(replacement.x(), replacement.y()));
        // Resizing lays the screen out again, and the button must still be drawn once rather than
        // twice.
        list.resize(mc, 427, 240);
        assertEquals(1, frame().split("Create New World", -1).length - 1);

        click("Create New World");
        assertInstanceOf(WorldTypeChoiceScreen.class, mc.screen);
        click("Cancel");
        assertSame(list, mc.screen);
    }

    @Test
    void createScreenFromAGateIsSwappedOnceWhileNoWorldsExist() throws Exception {
        SelectWorldScreen list = worldList();
        // Opened from the world list while no save exists, the create screen is swapped for the
        // choice screen.
        CreateWorldScreen.openFresh(mc, list);
        assertInstanceOf(WorldTypeChoiceScreen.class, mc.screen);
        click("Normal world");
        Screen vanilla = mc.screen;
        assertInstanceOf(CreateWorldScreen.class, vanilla);
        click("Cancel");
        assertSame(list, mc.screen);
        mc.setScreen(vanilla);
        assertSame(vanilla, mc.screen, "an instance is only swapped once");

        // openFresh with no parent is still swapped, while a CreateWorldScreen set directly over
        // the choice screen is kept.
        CreateWorldScreen.openFresh(mc, null);
        assertInstanceOf(WorldTypeChoiceScreen.class, mc.screen, "a later one from the message screen");
        mc.setScreen(new CreateWorldScreen(null));
        assertInstanceOf(CreateWorldScreen.class, mc.screen, "only from the world list or a message screen");

        // An empty level.dat under saves counts as an existing world, after which openFresh from
        // the list keeps the vanilla screen.
        Files.createDirectories(dir.resolve("saves/Old"));
        Files.writeString(dir.resolve("saves/Old/level.dat"), "");
        mc.setScreen(list);
        CreateWorldScreen.openFresh(mc, list);
        assertInstanceOf(CreateWorldScreen.class, mc.screen, "worlds exist");
    }

    @Test
    void choiceScreenOpensAFreshVanillaScreenOrTheChallengeScreenAndCancelsBack() {
        SelectWorldScreen list = worldList();
        click("Create New World");
        click("Normal world");
        assertInstanceOf(CreateWorldScreen.class, mc.screen, "opened fresh, not intercepted again");
        click("Cancel");
        assertSame(list, mc.screen);

        click("Create New World");
        click("Challenge");
        assertInstanceOf(ChallengeCreateScreen.class, mc.screen);
        // Queues challenge settings as the challenge screen would, so Cancel can be shown to empty
        // the queue.
        HostTest.queue(1, true, 0, 0);
        click("Cancel");
        assertSame(list, mc.screen);
        assertFalse(ChallengeWorldData.applyPendingCreation(new ChallengeWorldData()), "cancel clears the queue");
    }

    @Test
    void challengeWorldIsCreatedWithTheChosenSettingsInForce() throws Exception {
        worldList();
        click("Create New World");
        click("Challenge");
        shows("World Name", "New World", "Only downwards: OFF", "Level border: OFF", "No crafting table: OFF");
        // Nine backspaces erase the default name "New World", which is nine characters long.
        for (int i = 0; i < 9; i++) mc.screen.keyPressed(BACKSPACE, 0, 0);
        type("Deep/Dark");
        click("Only downwards: OFF");
        click("No crafting table: OFF");
        shows("Only downwards: ON", "Level border: OFF", "No crafting table: ON");

        click("Rules");
        // Each click moves the difficulty button on one step: clicking Normal makes it Hard,
        // clicking Hard makes it Hardcore.
        click("Normal");
        click("Hard");
        click("Hearts: Default");
        GuiGraphics.Drawn slider = box("Health: 20 (10 hearts)");
        // Pressing on the slider and dragging to 4 + 101 pixels from its left edge leaves health
        // at 101, shown as 50,5 hearts.
        mc.screen.mouseClicked(slider.x() + 4 + 20, slider.y() + 1, 0);
        mc.screen.mouseDragged(slider.x() + 4 + 101, slider.y() + 1, 0, 81, 0);
        mc.screen.mouseReleased(slider.x() + 4 + 101, slider.y() + 1, 0);
        shows("Hardcore", "Hearts: Custom", "Health: 101 (50,5 hearts)");
        // Scrolling down brings the timer, goal and game-rule rows into view.
        mc.screen.mouseScrolled(200, 100, 0, -10);
        click("Timer start: Running");
        click("Goal: None");
        click("After the goal: Spectator");
        shows("Timer start: Paused", "Goal: Ender dragon", "After the goal: Survival");
        click("Create New World");

        // Create closes the screen; the world keeps the typed name while its folder replaces the
        // slash, hardcore is on with commands off, and natural regeneration stays on at this tier.
        assertNull(mc.screen);
        LevelSettings settings = created();
        assertEquals(List.of("Deep/Dark", true, Difficulty.HARD, false),
                List.of(settings.levelName(), settings.hardcore(), settings.difficulty(), settings.allowCommands()));
        assertTrue(settings.gameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).get());
        assertTrue(Files.exists(dir.resolve("saves/Deep_Dark/level.dat")));
        ChallengeWorldData data = data();
        assertEquals(List.of(ChallengeWorldData.TIER_HC, 5, ChallengeWorldData.GOAL_ENDER_DRAGON, ChallengeWorldData.GAMEMODE_SURVIVAL, 101),
                List.of(data.getTier(), data.getChallenges(), data.getGoal(), data.getGoalGamemode(), data.getStartHealth()));
        assertTrue(data.isTimerStarted() && !data.isTimerRunning(), "started paused");
        // The start health is applied to the joined player, not only stored.
        assertEquals(101f, mc.player.serverPlayer.getHealth());
        shows("00:00", "Y: 64");
    }

    @Test
    void blankNameTakenFolderAndGameRulesEditedAsACopy() throws Exception {
        worldList();
        // The default folder name is taken, so the world goes into "New World (1)".
        Files.createDirectories(dir.resolve("saves/New World"));
        click("Create New World");
        click("Challenge");
        for (int i = 0; i < 9; i++) mc.screen.keyPressed(BACKSPACE, 0, 0);
        // A name of only spaces falls back to "New World".
        type("  ");
        click("Rules");
        mc.screen.mouseScrolled(200, 100, 0, -10);
        click("Game rules...");
        assertInstanceOf(EditGameRulesScreen.class, mc.screen);
        // Toggling the rule and then cancelling leaves it ON, so the rules stay a working copy
        // until Done is pressed.
        click("naturalRegeneration: ON");
        click("Cancel");
        assertInstanceOf(ChallengeCreateScreen.class, mc.screen);
        assertEquals(1, frame().split("Create New World", -1).length - 1, "one footer, the Rules tab still selected");
        click("Game rules...");
        shows("naturalRegeneration: ON");
        click("naturalRegeneration: ON");
        click("gui.done");
        click("Create New World");

        LevelSettings settings = created();
        assertEquals("New World", settings.levelName());
        assertFalse(settings.gameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).get());
        assertTrue(Files.exists(dir.resolve("saves/New World (1)/level.dat")));
        assertEquals(ChallengeWorldData.TIER_NORMAL, data().getTier());
        assertEquals(4, mc.player.serverPlayer.opLevel, "commands stay allowed below hardcore");
    }

    @Test
    void rulesTabScrollsAndUltraHardcoreTurnsRegenerationOff() {
        worldList();
        click("Create New World");
        click("Challenge");
        click("Rules");
        assertFalse(frame().contains("Game rules..."), "below the fold");
        mc.screen.mouseScrolled(200, 100, 0, -10);
        shows("Game rules...", "Goal: None");
        assertFalse(frame().contains("Difficulty"), "scrolled out of view");
        mc.screen.mouseScrolled(200, 100, 0, 10);
        click("Normal");
        click("Hard");
        // One more click after Hardcore makes it Ultra Hardcore, and that tier turns natural
        // regeneration off.
        click("Hardcore");
        shows("Ultra Hardcore");
        click("Create New World");
        assertFalse(created().gameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).get());
        assertEquals(ChallengeWorldData.TIER_UHC, data().getTier());
    }
}
