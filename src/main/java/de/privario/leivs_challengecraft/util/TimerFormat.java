package de.privario.leivs_challengecraft.util;

import java.util.Locale;

/**
 * Timer text for commands and the HUD. Negative values count as zero.
 */
public final class TimerFormat {

    private TimerFormat() {}

    /** {@code MM:SS}, or {@code H:MM:SS} from one hour on; for example 3_723_000 ms gives 1:02:03. */
    public static String format(long ms) {
        long seconds = Math.max(0L, ms) / 1000L;
        long hours = seconds / 3600L;
        long minutes = seconds / 60L % 60L;
        return hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60L)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds % 60L);
    }

    /** Like {@link #format(long)} with the milliseconds behind a dot; for example 61_050 ms gives 01:01.050. */
    public static String formatPrecise(long ms) {
        return format(ms) + String.format(Locale.ROOT, ".%03d", Math.max(0L, ms) % 1000L);
    }
}
