/*
 * Covers what happens when players join a server whose challenge was queued: the first join turns
 * the queued settings into the world's ChallengeWorldData, and later joins only fit each player to
 * them. Each test queues settings, joins players through the player list and checks the stored
 * data, health, game mode and the state and permission payloads sent to each player. The late join
 * mode comes from the server config file, which has to be written into the temp directory before
 * the server loads the mod.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.network.ChallengePermsPayload;
import de.privario.leivs_challengecraft.network.ChallengeStatePayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** A new challenge world on the first join, and late joiners. */
class JoinTest extends HostTest {

    @Test
    void queuedSettingsApplyOnTheFirstJoinOnly() {
        server();
        // Queued as hard tier, fullbright, timer, precise timer, all bosses, challenge mask 5,
        // creative after the goal, 40 health, timer not started paused.
        ChallengeWorldData.queuePendingCreation(ChallengeWorldData.TIER_HARD, true, true, true,
                ChallengeWorldData.GOAL_ALL_BOSSES, 5, ChallengeWorldData.GAMEMODE_CREATIVE, 40, false);
        ServerPlayer first = join("First", 0);

        // The first join applies the queue: tier, mask and running timer take effect, and max
        // health 40 is filled.
        assertEquals(ChallengeWorldData.TIER_HARD, data().getTier());
        assertEquals(5, data().getChallenges());
        assertTrue(data().isTimerRunning());
        assertEquals(40f, first.getMaxHealth());
        assertEquals(40f, first.getHealth(), "a fresh world fills the health");
        assertEquals(ChallengeWorldData.TIER_HARD, last(received(first, ChallengeStatePayload.class)).tier());
        // Op level 0 gets a false permission payload, while the op level 2 join below gets true.
        assertEquals(new ChallengePermsPayload(false), last(received(first, ChallengePermsPayload.class)));

        // A second join keeps the data and raises max health to 40 but leaves current health at
        // 20; the default late join mode lets it play in survival.
        ServerPlayer second = join("Second", 2);
        assertEquals(40f, second.getMaxHealth());
        assertEquals(20f, second.getHealth(), "a later join only fits the health to the maximum");
        assertEquals(GameType.SURVIVAL, second.getGameMode(), "late_join_mode defaults to play");
        assertEquals(new ChallengePermsPayload(true), last(received(second, ChallengePermsPayload.class)));
    }

    @Test
    void timerMayStartPausedAndStartHealthBelowDefaultShrinksHealth() {
        server();
        // The last argument starts the timer paused, and a start health of 10, below the default
        // 20, lowers the health as well.
        ChallengeWorldData.queuePendingCreation(ChallengeWorldData.TIER_NORMAL, false, true, false,
                ChallengeWorldData.GOAL_NONE, 0, ChallengeWorldData.GAMEMODE_SPECTATOR, 10, true);
        ServerPlayer player = join("P", 0);
        assertTrue(data().isTimerStarted());
        assertFalse(data().isTimerRunning());
        assertEquals(10f, player.getHealth());

        server.getPlayerList().remove(player);
        // Rejoining after set with 30 health gives max 30 rather than a stacked value, and the
        // current 10 is kept.
        data().set(ChallengeWorldData.TIER_NORMAL, false, true, false, 0, 0, 1, 30, false);
        server.getPlayerList().placeNewPlayer(player);
        assertEquals(30f, player.getMaxHealth(), "the modifier is replaced, not stacked");
        assertEquals(10f, player.getHealth());
    }

    @Test
    void lateJoinerOfARunningChallengeBecomesSpectatorWhenConfigured() throws Exception {
        Files.createDirectories(dir.resolve("serverconfig"));
        // The config must exist before server() loads the mod so that late joiners become
        // spectators.
        Files.writeString(dir.resolve("serverconfig/leivs_challengecraft-server.toml"), "[challenge]\nlate_join_mode = \"spectator\"\n");
        server();
        queue(ChallengeWorldData.TIER_NORMAL, true, 0, 0);
        ServerPlayer first = join("First", 0);
        ServerPlayer late = join("Late", 0);

        assertEquals(GameType.SURVIVAL, first.getGameMode());
        assertEquals(GameType.SPECTATOR, late.getGameMode());
        assertEquals("The challenge is already running: you join as a spectator.", last(late.messages));

        // A returning participant keeps survival; after timerReset the next join starts the timer
        // and plays normally.
        server.getPlayerList().remove(first);
        server.getPlayerList().placeNewPlayer(first);
        assertEquals(GameType.SURVIVAL, first.getGameMode(), "a returning participant plays on");
        data().timerReset();
        ServerPlayer starter = join("Starter", 0);
        assertTrue(data().isTimerRunning());
        assertEquals(GameType.SURVIVAL, starter.getGameMode(), "this join started the timer");
    }
}
