/*
 * Works out the challenge timer value the client shows. acceptState copies the enabled and precise
 * flags from the rules payload, and acceptTimer stores each timer payload together with the local
 * time it arrived and passes it to LeivClientTimer. displayMillis chooses, in this order, the
 * value frozen at a pause, a positive value from LeivClientTimer, or the last synced elapsed time
 * plus the local time since it arrived. onPauseChange freezes the shown value and, on resume,
 * moves the arrival time forward so the pause is not counted.
 */
package de.privario.leivs_challengecraft.client;

import de.privario.leivs_challengecraft.network.ChallengeStatePayload;
import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsnetwork.sync.LeivClientTimer;

/**
 * Client-side timer state: combines the synced timer payloads with local clock interpolation,
 * preferring {@link LeivClientTimer} when it has a value.
 */
public final class ClientTimerState {
    private static boolean enabled;
    private static boolean precise;
    private static boolean running;
    private static long elapsedMs;
    /**
     * Local wall-clock time at which elapsedMs arrived; the interpolation in displayMillis is
     * measured from this.
     */
    private static long receivedAtMs;
    private static boolean hasData;
    private static int overlay;
    /**
     * Zero means not paused; any other value is the local time the pause began.
     */
    private static long pausedAtMs;
    private static long pausedDisplayMs;

    private ClientTimerState() {
    }

    public static void acceptState(ChallengeStatePayload payload) {
        enabled = payload.timer();
        precise = payload.preciseTimer();
    }

    public static void acceptTimer(ChallengeTimerPayload payload) {
        running = payload.running();
        elapsedMs = payload.elapsedMs();
        overlay = payload.overlay();
        receivedAtMs = System.currentTimeMillis();
        hasData = true;
        LeivClientTimer.accept(payload.running(), payload.elapsedMs());
    }

    /** Freezes the displayed time while paused and shifts the clock by the paused span on resume. */
    public static void onPauseChange(boolean paused) {
        long now = System.currentTimeMillis();
        if (paused) {
            // Repeated pause events are ignored, so the first snapshot and start time remain in
            // place.
            if (pausedAtMs == 0L) {
                pausedDisplayMs = displayMillis();
                pausedAtMs = now;
            }
        } else if (pausedAtMs != 0L) {
            if (hasData) {
                // Example: a pause of 3000 ms moves receivedAtMs forward 3000 ms, so the locally
                // added delta leaves out the paused span.
                receivedAtMs += now - pausedAtMs;
                // The value frozen at the pause and the resume time are passed to LeivClientTimer
                // with the current running flag.
                LeivClientTimer.accept(running, pausedDisplayMs, now);
            }
            pausedAtMs = 0L;
        }
    }

    public static void clear() {
        enabled = false;
        precise = false;
        hasData = false;
        running = false;
        elapsedMs = 0L;
        overlay = ChallengeWorldData.OVERLAY_NONE;
        pausedAtMs = 0L;
        pausedDisplayMs = 0L;
        LeivClientTimer.clear();
    }

    public static boolean shouldRender() {
        return enabled && hasData;
    }

    public static boolean isPrecise() {
        return precise;
    }

    public static boolean isRunning() {
        return running;
    }

    public static int getOverlay() {
        return overlay;
    }

    public static long displayMillis() {
        if (pausedAtMs != 0L) {
            return pausedDisplayMs;
        }
        long suite = LeivClientTimer.currentMillis();
        // Zero or less counts as no value from LeivClientTimer, and the locally kept values are
        // used instead.
        if (suite > 0) {
            return suite;
        }
        // Example: elapsedMs 5000 received 2000 ms ago while running gives 7000; when stopped it
        // stays at 5000.
        long delta = running ? (System.currentTimeMillis() - receivedAtMs) : 0L;
        return elapsedMs + delta;
    }
}
