// Stand-in for the maker's leivsapi DownwardsMode: whose height "only downwards" compares against.
package de.privario.leivsapi.challenge;

public enum DownwardsMode {
    TEAM,
    PLAYER;

    /** Case-insensitive; an unknown or null name gives the fallback. */
    public static DownwardsMode byName(String name, DownwardsMode fallback) {
        for (DownwardsMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) return mode;
        }
        return fallback;
    }
}
