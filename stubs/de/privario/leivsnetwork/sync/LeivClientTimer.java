// Stand-in for the maker's leivsnetwork client timer: a running timer advances from the time it was received.
package de.privario.leivsnetwork.sync;

public final class LeivClientTimer {
    private static boolean running;
    private static long elapsedMs;
    private static long receivedAtMs;

    private LeivClientTimer() {}

    public static void accept(boolean running, long elapsedMs) {
        accept(running, elapsedMs, System.currentTimeMillis());
    }

    public static void accept(boolean running, long elapsedMs, long nowMs) {
        LeivClientTimer.running = running;
        LeivClientTimer.elapsedMs = elapsedMs;
        LeivClientTimer.receivedAtMs = nowMs;
    }

    /** 0 until a timer was received or after clear. */
    public static long currentMillis() {
        return running ? elapsedMs + System.currentTimeMillis() - receivedAtMs : elapsedMs;
    }

    public static void clear() {
        running = false;
        elapsedMs = 0L;
    }
}
