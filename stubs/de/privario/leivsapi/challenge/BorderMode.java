// Stand-in for the maker's leivsapi BorderMode: how player levels combine into a border size.
package de.privario.leivsapi.challenge;

import java.util.Arrays;

public enum BorderMode {
    SUM,
    MAX;

    public int combine(int[] levels) {
        return this == SUM ? Arrays.stream(levels).sum() : Arrays.stream(levels).max().orElse(0);
    }

    /** Case-insensitive; an unknown or null name gives the fallback. */
    public static BorderMode byName(String name, BorderMode fallback) {
        for (BorderMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) return mode;
        }
        return fallback;
    }
}
