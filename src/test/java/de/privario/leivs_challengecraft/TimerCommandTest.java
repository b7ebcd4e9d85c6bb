/*
 * Runs the timer commands from the console, an op and a non-op, and checks when the saved timer
 * advances and when it stays dirty. Each command's reply and the timer payloads players receive
 * are checked, and ticking is tried while frozen, with the rule off and while paused.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The timer commands and the timer ticking. */
class TimerCommandTest extends HostTest {

    @Test
    void consoleAndOpsControlTheTimerAndEveryChangeIsSynced() {
        server();
        ServerPlayer op = join("Op", 2);
        ServerPlayer guest = join("Guest", 0);
        data().setTimerEnabled(true);

        assertEquals("Timer started at 00:00.", console("/timer start"));
        assertEquals("The timer is already running (00:00).", console("/t s"));
        // 25 ticks at 50 ms are 1250 ms, which shows as 00:01.
        ticks(25);
        assertEquals("Timer paused at 00:01.", console("/t p"));
        assertEquals("The timer is not running.", console("/timer pause"));
        assertEquals("Timer reset.", console("/timer reset"));
        assertFalse(data().isTimerStarted());
        // Every change, even a refused one, is sent to every player.
        assertEquals(5, received(guest, ChallengeTimerPayload.class).size());
        assertEquals(new ChallengeTimerPayload(false, 0L, 0), last(received(op, ChallengeTimerPayload.class)));

        // At op level 0 the timer command is not available, so the guest gets the unknown-command
        // text and result 0.
        assertEquals(0, server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/timer start"));
        assertEquals("Unknown or incomplete command: timer start", last(guest.messages));
        assertFalse(data().isTimerRunning());
        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/t s"));
        assertEquals("Timer started at 00:00.", last(op.messages));

        // The disabled rule refuses even an op's reset, leaving the started timer running.
        data().setTimerEnabled(false);
        assertEquals(0, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/t r"));
        assertEquals("The timer is disabled in this challenge.", last(op.messages));
        assertTrue(data().isTimerRunning());
    }

    @Test
    void runningTimerTicksOnlyWhileTheRuleIsOnAndTheGameRunsNormally() {
        server();
        data().setTimerEnabled(true);
        data().timerStart();
        // 20 ticks at 50 ms give 1000 ms.
        ticks(20);
        assertEquals(1000L, data().currentTimerMillis());

        server.saveAll();
        assertTrue(data().isDirty(), "a running timer stays dirty");
        // Frozen ticks, ticks with the rule off and ticks while paused all leave the time at 1000
        // ms; only once paused does saveAll clear the dirty flag.
        server.tickRateManager().setFrozen(true);
        ticks(5);
        server.tickRateManager().setFrozen(false);
        data().setTimerEnabled(false);
        ticks(5);
        data().setTimerEnabled(true);
        data().timerPause();
        ticks(5);
        assertEquals(1000L, data().currentTimerMillis());
        server.saveAll();
        assertFalse(data().isDirty());
    }
}
