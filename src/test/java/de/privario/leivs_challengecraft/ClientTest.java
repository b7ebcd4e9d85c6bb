/*
 * Runs an integrated singleplayer client with the mod loaded and checks what the player sees and
 * does: synced gamma, completion and failure banners with their sounds, HUD timer colours and
 * layout, the fullbright and rules keys, the paged rules screen, pausing and disconnecting. Each
 * test first calls challenge, which queues creation settings and joins a fresh world, so the
 * queued values are what that join applies. Rule changes go through rule, which sends a
 * ChallengeRulesUpdatePayload to the server, and results are read back from the rendered frame,
 * the options, the static client state or the server's ChallengeWorldData. Positions asserted
 * below assume a GUI of 427 by 240.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.client.ChallengeRulesScreen;
import de.privario.leivs_challengecraft.client.ClientChallengeState;
import de.privario.leivs_challengecraft.client.ClientTimerState;
import de.privario.leivs_challengecraft.network.ChallengeRulesUpdatePayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Payloads on the client, the HUD, the keys, the rules screen, pausing and leaving. */
class ClientTest extends HostTest {

    /** Joins a world (op when commands are allowed) whose challenge was queued with these settings. */
    private void challenge(boolean allowCommands, int tier, boolean fullbright, boolean precise, int goal, int challenges) {
        // Settings are queued before joinWorld because only the next join applies them; the timer
        // is always on here and the goal game mode is none.
        client();
        ChallengeWorldData.queuePendingCreation(tier, fullbright, true, precise, goal, challenges,
                ChallengeWorldData.GAMEMODE_NONE, 20, false);
        joinWorld(allowCommands);
    }

    /** The HUD timer line, 46 pixels above the bottom, or null. */
    private GuiGraphics.Drawn timer() {
        // Matches by row only, taking the first element drawn 46 pixels above the bottom; null
        // when nothing is there.
        return mc.renderFrame().drawn.stream().filter(d -> d.y() == mc.guiHeight - 46).findFirst().orElse(null);
    }

    /**
     * Returns the first drawn element whose text matches exactly, or null, so a test can check
     * presence as well as position or colour.
     */
    private GuiGraphics.Drawn line(String text) {
        return mc.renderFrame().drawn.stream().filter(d -> d.text().equals(text)).findFirst().orElse(null);
    }

    /**
     * Sends one rule change, named by a FIELD_ constant, with an integer value; the switches below
     * use 1 for on and 0 for off.
     */
    private void rule(int field, int value) {
        PacketDistributor.sendToServer(new ChallengeRulesUpdatePayload(field, value));
    }

    @Test
    void payloadsSetTheRulesMirrorGammaBannersAndSounds() {
        challenge(true, ChallengeWorldData.TIER_NORMAL, true, false, ChallengeWorldData.GOAL_ENDER_DRAGON, 0);
        // 10.0 is the fullbright gamma, and switching the rule off by payload restores 0.5.
        assertEquals(10.0, mc.options.gamma().get(), "the fullbright rule applies at once");
        assertTrue(ClientChallengeState.canManageRules());
        assertTrue(ClientTimerState.shouldRender());
        rule(ChallengeRulesUpdatePayload.FIELD_FULLBRIGHT, 0);
        assertEquals(0.5, mc.options.gamma().get());

        // Killing a dragon in the end completes the goal, which the client shows as a banner with
        // the challenge-complete toast sound.
        new EnderDragon(server.getLevel("the_end")).kill();
        shows("Challenge complete", "Goal reached: the ender dragon is dead!");
        assertEquals(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, last(mc.getSoundManager().played).sound());

        // Switching to the hardcore tier and killing the only player leaves nobody in play, so the
        // challenge fails with its own banner and sound.
        data().set(ChallengeWorldData.TIER_HC, false, true, false, 1, 0, 0, 20, false);
        mc.player.serverPlayer.kill();
        shows("Challenge failed", "Challenge failed: nobody is left in play.");
        assertEquals(SoundEvents.RESPAWN_ANCHOR_DEPLETE, last(mc.getSoundManager().played).sound());
    }

    @Test
    void bannerFadesInThenClearsAfterFiveSeconds() throws InterruptedException {
        challenge(true, ChallengeWorldData.TIER_NORMAL, false, false, ChallengeWorldData.GOAL_ENDER_DRAGON, 0);
        new EnderDragon(server.getLevel("the_end")).kill();
        // The alpha is the top byte of the ARGB colour; below 0x80 means under half opaque just
        // after the banner appears.
        assertTrue(line("Challenge complete").color() >>> 24 < 0x80, "fading in");
        Thread.sleep(450);
        // After 450 ms the banner is fully opaque, and after about five seconds in all it is no
        // longer drawn.
        assertEquals(0xFFFFFF55, line("Challenge complete").color());
        Thread.sleep(4600);
        assertNull(line("Challenge complete"));
    }

    @Test
    void hudShowsTheTimerInItsColourAndTheInfoLinesInTheChosenCorner() {
        challenge(true, ChallengeWorldData.TIER_NORMAL, false, false, ChallengeWorldData.GOAL_ENDER_DRAGON, 3);
        // Without the precise rule the timer reads MM:SS, still under ten seconds after the join.
        assertTrue(timer().text().matches("00:0\\d"));
        assertEquals(0xFFFFFF, timer().color(), "running");
        console("/timer pause");
        assertEquals(0xFFAA00, timer().color(), "stopped");
        // The precise rule appends a dot and three millisecond digits.
        rule(ChallengeRulesUpdatePayload.FIELD_PRECISE_TIMER, 1);
        assertTrue(timer().text().matches("00:0\\d\\.\\d{3}"));

        GuiGraphics.Drawn border = line("Border: 59999968");
        // Top right is the width 427 minus the 4-pixel margin and the 16 characters of the text at
        // 6 pixels each; the Y line sits one 10-pixel row lower, at 14.
        assertEquals(List.of(427 - 4 - 16 * 6, 4), List.of(border.x(), border.y()), "top right by default");
        assertEquals(14, line("Y: 64").y());
        rule(ChallengeRulesUpdatePayload.FIELD_HUD_POSITION, 2);
        assertEquals(List.of(4, 240 - 4 - 20), List.of(line("Border: 59999968").x(), line("Border: 59999968").y()));
        rule(ChallengeRulesUpdatePayload.FIELD_HUD_TEXT, 2);
        assertNull(line("Border: 59999968"));
        // With the border line hidden, the Y line alone moves down to 240 - 4 - 10.
        assertEquals(240 - 4 - 10, line("Y: 64").y());
        rule(ChallengeRulesUpdatePayload.FIELD_HUD_ENABLED, 0);
        assertNull(line("Y: 64"));

        // The team overlay appears only with a second player; a dead member's line is red and
        // marked dead.
        assertNull(line("Team"), "no overlay alone");
        ServerPlayer alex = join("Alex", 0);
        alex.experienceLevel = 3;
        alex.kill();
        ticks(10);
        shows("Team", "Player  Y 64  Lvl 0", "Alex  Y 64  Lvl 3 · dead");
        assertEquals(0xFF5555, line("Alex  Y 64  Lvl 3 · dead").color());

        new EnderDragon(server.getLevel("the_end")).kill();
        assertEquals(0x55FF55, timer().color(), "goal reached");
        // set moves to the hardcore tier and the timer is started again, so the death that follows
        // turns the timer red.
        data().set(ChallengeWorldData.TIER_HC, false, true, true, 1, 3, 0, 20, false);
        console("/timer start");
        mc.player.serverPlayer.kill();
        assertEquals(0xFF5555, timer().color(), "died in hardcore");
        mc.options.hideGui = true;
        assertEquals("", frame());
    }

    @Test
    void fullbrightKeyTogglesOnlyWithTheRuleAndNoScreen() {
        challenge(true, ChallengeWorldData.TIER_NORMAL, true, false, 0, 0);
        // G toggles gamma while the fullbright rule is on and reports each state in chat; each
        // press is handled on the next tick.
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertEquals(0.5, mc.options.gamma().get());
        assertEquals("Fullbright: OFF", last(mc.player.messages));
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertEquals(10.0, mc.options.gamma().get());
        assertEquals("Fullbright: ON", last(mc.player.messages));

        // R opens the rules screen, which takes the key presses, so G pressed meanwhile changes
        // nothing, neither now nor after the screen closes.
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertEquals(10.0, mc.options.gamma().get(), "the rules screen has the keys");
        click("Done");
        mc.tick();
        assertEquals(10.0, mc.options.gamma().get(), "nothing was queued");
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.screen, "escape closes the screen in front");

        // With the rule off, G changes neither gamma nor the message count.
        rule(ChallengeRulesUpdatePayload.FIELD_FULLBRIGHT, 0);
        int shown = mc.player.messages.size();
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertEquals(0.5, mc.options.gamma().get());
        assertEquals(shown, mc.player.messages.size());
    }

    @Test
    void rulesScreenShowsTheActivePagesAndEachRowChangesItsRule() {
        challenge(true, ChallengeWorldData.TIER_NORMAL, false, false, 0,
                ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS | ChallengeWorldData.CHALLENGE_NO_CRAFTING_TABLE);
        // Two active challenges give three pages: General plus one for each challenge.
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        assertInstanceOf(ChallengeRulesScreen.class, mc.screen);
        shows("Challenge Rules", "General", "Page 1 of 3");
        // The back arrow is grey on the first page because no page comes before it.
        assertEquals(0xA0A0A0, line("<").color(), "no page before the first");
        // Each click cycles one row and writes at once to ChallengeWorldData: timer off, deaths
        // from by difficulty to individual, HUD from top right to bottom left.
        click("Timer: ON");
        assertFalse(data().isTimer());
        click("Deaths: By difficulty");
        assertEquals(ChallengeWorldData.DEATH_MODE_INDIVIDUAL, data().getDeathMode());
        click("HUD position: Top right");
        shows("Timer: OFF", "Precise timer: OFF", "Fullbright: OFF", "Deaths: Individual", "Challenge HUD: ON", "HUD position: Bottom left");

        click(">");
        shows("Only downwards", "Page 2 of 3");
        // The mode cycles from team to player, and turning this page's HUD text off sets the
        // challenge's own bit in the hidden mask.
        click("Mode: Team");
        assertEquals("player", data().getDownwardsMode());
        click("HUD text: ON");
        assertEquals(ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS, data().getHudTextHiddenMask());
        click(">");
        shows("No crafting table", "Page 3 of 3");
        // The no-crafting-table page has no setting, only an info row drawn grey as disabled.
        assertEquals(0xA0A0A0, line("No crafting table: Active").color(), "an info row is disabled");
        click("<");
        click("<");
        shows("General", "Page 1 of 3");
        click("Done");
        assertNull(mc.screen);
    }

    @Test
    void rulesKeyIsRefusedWithoutPermissionAndPagesFollowTheChallenges() {
        // With commands off the local player is not op, so R is refused with a chat message;
        // setScreen opens the screen directly to check its pages.
        challenge(false, ChallengeWorldData.TIER_NORMAL, false, false, 0, ChallengeWorldData.CHALLENGE_LEVEL_BORDER);
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        assertNull(mc.screen);
        assertEquals("You are not allowed to manage the challenge.", last(mc.player.messages));

        mc.setScreen(new ChallengeRulesScreen());
        shows("General", "Page 1 of 2");
        click(">");
        // The level border page shows its mode, sum of levels by default, and its HUD text switch.
        shows("Level border", "Page 2 of 2", "Mode: Sum of levels", "HUD text: ON");
    }

    @Test
    void pausingFreezesTheClientTimerAndResumingDoesNotJump() throws InterruptedException {
        // The precise timer is on, so substring(6) of MM:SS.mmm yields the millisecond digits
        // compared below.
        challenge(true, ChallengeWorldData.TIER_NORMAL, false, true, 0, 0);
        Thread.sleep(60);
        // While paused the text stays the same for 300 ms; on resume it has moved by less than 100
        // ms, so the paused time is not counted, and 60 ms later it grows again.
        mc.setPaused(true);
        String frozen = timer().text();
        Thread.sleep(300);
        assertEquals(frozen, timer().text());
        mc.setPaused(false);
        long resumed = Long.parseLong(timer().text().substring(6));
        assertTrue(resumed - Long.parseLong(frozen.substring(6)) < 100, frozen + " -> " + resumed);
        Thread.sleep(60);
        assertTrue(Long.parseLong(timer().text().substring(6)) > resumed, "running again");
    }

    @Test
    void leavingRestoresGammaAndClearsTheClientState() {
        // Fullbright, challenge mask 3 and a second member give the disconnect something to clear.
        challenge(true, ChallengeWorldData.TIER_NORMAL, true, false, 0, 3);
        join("Alex", 0);
        assertEquals(2, LeivTeamState.members().size());
        // Disconnecting restores gamma 0.5 and empties the timer, permission, challenge and team
        // state on the client.
        mc.disconnect();
        assertEquals(0.5, mc.options.gamma().get());
        assertFalse(ClientTimerState.shouldRender());
        assertFalse(ClientChallengeState.canManageRules());
        assertEquals(0, ClientChallengeState.challenges());
        assertTrue(LeivTeamState.members().isEmpty());
    }
}
