/*
 * Builds a NeoForge config spec with one string option, challenge.late_join_mode, which defaults
 * to play, and exposes it as a boolean test for spectator mode.
 */
package de.privario.leivs_challengecraft.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Globale Challenge-Regeln aus der Mod-Config.
 */
public final class ChallengeCraftConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<String> LATE_JOIN_MODE;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.comment("ChallengeCraft — globale Challenge-Regeln").push("challenge");
        LATE_JOIN_MODE = b
                .comment("Late-Joiner nach Challenge-Start: \"play\" = mitspielen, \"spectator\" = als Spectator")
                .define("late_join_mode", "play");
        b.pop();
        SPEC = b.build();
    }

    private ChallengeCraftConfig() {}

    /** True → Spieler, die nach dem Start beitreten, kommen als Spectator. */
    public static boolean lateJoinSpectator() {
        // The match ignores case, so SPECTATOR also counts. Play or any other text, including a
        // typo, yields false.
        return "spectator".equalsIgnoreCase(LATE_JOIN_MODE.get());
    }
}
