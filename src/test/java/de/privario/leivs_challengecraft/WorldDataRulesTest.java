/*
 * Unit-tests ChallengeWorldData and TimerFormat directly, without a host. The cases cover
 * death-mode resolution, the downwards team floor, value wrapping and clamping, the boss mask, the
 * static pending-creation queue, timer pause and reset, and timer text. The queue is static, so
 * the expiry check sets its timestamp through reflection.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivs_challengecraft.util.TimerFormat;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** The rules the server jobs rest on, in ChallengeWorldData and TimerFormat. */
class WorldDataRulesTest {

    /**
     * Builds fresh data in which only the tier differs between callers.
     */
    private static ChallengeWorldData withTier(int tier) {
        ChallengeWorldData data = new ChallengeWorldData();
        data.set(tier, false, true, false, 0, 0, 1, 20, false);
        return data;
    }

    @Test
    void deathModeWinsOverTheTierAndAutoSharesFromHardcore() {
        // Auto follows the tier: false with no tier or at TIER_HARD, true from TIER_HC on; an
        // explicit mode overrides the tier both ways, and an unknown mode such as 7 acts as auto.
        assertFalse(new ChallengeWorldData().resolveAllDie(), "no tier yet");
        assertFalse(withTier(ChallengeWorldData.TIER_HARD).resolveAllDie());
        assertTrue(withTier(ChallengeWorldData.TIER_HC).resolveAllDie());
        ChallengeWorldData data = withTier(ChallengeWorldData.TIER_MHC);
        data.setDeathMode(ChallengeWorldData.DEATH_MODE_INDIVIDUAL);
        assertFalse(data.resolveAllDie());
        data.setDeathMode(7);
        assertTrue(data.resolveAllDie(), "unknown modes act as auto");
        data = withTier(ChallengeWorldData.TIER_EASY);
        data.setDeathMode(ChallengeWorldData.DEATH_MODE_ALL_DIE);
        assertTrue(data.resolveAllDie());
    }

    @Test
    void teamFloorOnlySinksUntilRaisedOrClearedByAModeChange() {
        ChallengeWorldData data = new ChallengeWorldData();
        // Raising before any height was recorded does nothing, so the first update sets the floor
        // at 70.
        data.raiseTeamFloorTo(80);
        assertEquals(70, data.updateTeamFloor(70), "no floor to raise before the first height");
        // 75 lies above the floor of 70 and leaves it; 50 sinks it.
        assertEquals(70, data.updateTeamFloor(75));
        assertEquals(50, data.updateTeamFloor(50));
        // Raising to 40, below the floor of 50, changes nothing; raising to 64 lifts it, and a
        // height of 64.5 still yields 64.
        data.raiseTeamFloorTo(40);
        assertEquals(50, data.updateTeamFloor(60));
        data.raiseTeamFloorTo(64);
        assertEquals(64, data.updateTeamFloor(64.5));
        // Changing the downwards mode clears the floor, so 90 becomes the new one.
        data.setDownwardsMode("player");
        assertEquals(90, data.updateTeamFloor(90));
    }

    @Test
    void hudPositionWrapsStartHealthClampsAndBossMaskCountsEachBossOnce() {
        ChallengeWorldData data = new ChallengeWorldData();
        // Positions wrap over four slots: -1 becomes 3 and 5 becomes 1.
        data.setHudPosition(-1);
        assertEquals(3, data.getHudPosition());
        data.setHudPosition(5);
        assertEquals(1, data.getHudPosition());

        // Start health is clamped into 1..200: 0 gives 1 and 500 gives 200.
        data.set(0, false, false, false, 0, 0, 1, 0, false);
        assertEquals(1, data.getStartHealth());
        data.set(0, false, false, false, 0, 0, 1, 500, false);
        assertEquals(200, data.getStartHealth());

        // Marking the wither twice counts it once, and bit 16 is not the dragon's, so all bosses
        // count as killed only after the dragon's bit is set.
        data.markBossKilled(16);
        data.markBossKilled(ChallengeWorldData.BOSS_WITHER);
        data.markBossKilled(ChallengeWorldData.BOSS_WITHER);
        data.markBossKilled(ChallengeWorldData.BOSS_WARDEN | ChallengeWorldData.BOSS_ELDER_GUARDIAN);
        assertFalse(data.areAllBossesKilled());
        data.markBossKilled(ChallengeWorldData.BOSS_ENDER_DRAGON);
        assertTrue(data.areAllBossesKilled());
    }

    @Test
    void queuedSettingsAreUsedOnceAndDroppedAfterTwoMinutes() throws Exception {
        ChallengeWorldData data = new ChallengeWorldData();
        assertFalse(ChallengeWorldData.applyPendingCreation(data));
        ChallengeWorldData.queuePendingCreation(5, true, true, false, 2, 3, 4, 60, true);
        assertTrue(ChallengeWorldData.applyPendingCreation(data));
        assertEquals(5, data.getTier());
        assertEquals(60, data.getStartHealth());
        assertFalse(ChallengeWorldData.applyPendingCreation(new ChallengeWorldData()));

        ChallengeWorldData.queuePendingCreation(3, false, false, false, 0, 0, 1, 20, false);
        // pendingAt is static, hence setLong with a null target; 120_001 ms back is just past two
        // minutes.
        Field at = ChallengeWorldData.class.getDeclaredField("pendingAt");
        at.setAccessible(true);
        at.setLong(null, System.currentTimeMillis() - 120_001L);
        assertFalse(ChallengeWorldData.applyPendingCreation(data));
        assertEquals(5, data.getTier());
        // With a fresh time, the apply still fails, so the expired entry was removed, not merely
        // skipped.
        at.setLong(null, System.currentTimeMillis());
        assertFalse(ChallengeWorldData.applyPendingCreation(data), "an expired queue is emptied");

        ChallengeWorldData.queuePendingCreation(3, false, false, false, 0, 0, 1, 20, false);
        ChallengeWorldData.clearPendingCreation();
        assertFalse(ChallengeWorldData.applyPendingCreation(data));
    }

    @Test
    void timerResumesAfterAPauseAndStartsFromZeroAfterAReset() {
        ChallengeWorldData data = withTier(0);
        data.timerStart();
        // Each timerTick adds 50 ms here, so two ticks around the pause give 100 ms.
        data.timerTick();
        data.timerPause();
        data.setDirty(false);
        data.timerPause();
        assertFalse(data.isDirty(), "pausing a paused timer changes nothing");
        data.timerStart();
        data.timerTick();
        assertEquals(100L, data.currentTimerMillis());
        data.setOverlay(ChallengeWorldData.OVERLAY_GOAL);
        data.timerReset();
        assertEquals(ChallengeWorldData.OVERLAY_NONE, data.getOverlay());
        data.timerStartPaused();
        data.timerStart();
        assertEquals(0L, data.currentTimerMillis());
    }

    @Test
    void timerTextHasHoursOnlyFromOneHourAndPreciseAddsMilliseconds() {
        assertEquals("00:00", TimerFormat.format(-5));
        // 61_999 ms is cut, not rounded, to 61 s; 3_723_000 ms is 1 h 2 min 3 s, shown with an
        // unpadded hour; negative times show as zero.
        assertEquals("01:01", TimerFormat.format(61_999));
        assertEquals("1:02:03", TimerFormat.format(3_723_000));
        assertEquals("01:01.050", TimerFormat.formatPrecise(61_050));
        assertEquals("00:00.000", TimerFormat.formatPrecise(-1));
    }
}
