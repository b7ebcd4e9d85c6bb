/*
 * Keeps the client's copy of the challenge rules and permission that the server syncs, and handles
 * the local fullbright toggle by overriding and restoring the gamma option. accept takes each
 * rules payload, stores the values for the static getters and hands the payload on to
 * ClientTimerState. The fullbright rule and the player's toggle are kept apart: the rule only
 * permits the toggle, and fullbrightActive together with previousGamma records whether gamma is
 * currently overridden and which value to put back. onLoggingOut resets the rule, permission and
 * timer state so the next connection starts clean.
 */
package de.privario.leivs_challengecraft.client;

import de.privario.leivs_challengecraft.network.ChallengePermsPayload;
import de.privario.leivs_challengecraft.network.ChallengeStatePayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsnetwork.sync.LeivTeamState;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Client-side mirror of the challenge rules synced from the server.
 * Holds the fullbright toggle state (a client gamma change) and whether this client may edit rules.
 */
public final class ClientChallengeState {
    /**
     * Gamma written to the options while fullbright is on; the player's own value is kept in
     * previousGamma until it is restored.
     */
    private static final double FULLBRIGHT_GAMMA = 10.0D;

    /**
     * The server's rule, which only permits fullbright, while fullbrightActive is whether this
     * client has it switched on right now.
     */
    private static boolean fullbrightRule;
    private static boolean fullbrightActive;
    /**
     * Null means nothing is saved; only the first activation fills it, so activating again while
     * already active never overwrites the original with FULLBRIGHT_GAMMA.
     */
    private static Double previousGamma;

    /**
     * False until a permissions payload arrives, and set back to false on logout.
     */
    private static boolean canManageRules;

    private static int challenges;
    private static int borderMode;
    private static int downwardsMode;
    private static int deathMode;
    private static boolean timerEnabled;
    private static boolean preciseTimer;
    private static boolean hudEnabled = true;
    private static int hudPosition = ChallengeWorldData.HUD_POS_TOP_RIGHT;
    /**
     * Bitmask of challenge bits whose HUD text line the player has hidden.
     */
    private static int hudTextHiddenMask;

    private ClientChallengeState() {
    }

    public static void accept(ChallengeStatePayload payload) {
        // The comparison has to run before the field is overwritten, or a change of the rule could
        // never be detected.
        boolean ruleChanged = fullbrightRule != payload.fullbright();
        fullbrightRule = payload.fullbright();
        // Only a change of the rule is applied: enabling it turns fullbright on, disabling it
        // restores the saved gamma. A sync that keeps the rule keeps the player's toggle.
        if (ruleChanged) {
            applyFullbright(fullbrightRule);
        }
        challenges = payload.challenges();
        borderMode = payload.borderMode();
        downwardsMode = payload.downwardsMode();
        deathMode = payload.deathMode();
        timerEnabled = payload.timer();
        preciseTimer = payload.preciseTimer();
        hudEnabled = payload.hudEnabled();
        hudPosition = payload.hudPosition();
        hudTextHiddenMask = payload.hudTextHiddenMask();
        // The timer copy reads the same payload, so its enabled and precise flags stay in step
        // with these fields.
        ClientTimerState.acceptState(payload);
    }

    public static void acceptPerms(ChallengePermsPayload payload) {
        canManageRules = payload.canManage();
    }

    public static boolean canManageRules() {
        return canManageRules;
    }

    /** Opens the rules screen if permitted, otherwise shows a "no permission" message. */
    public static void openRulesOrDeny() {
        Minecraft minecraft = Minecraft.getInstance();
        if (canManageRules) {
            minecraft.setScreen(new ChallengeRulesScreen());
        } else if (minecraft.player != null) {
            // The true argument shows the message in the action bar rather than in chat.
            minecraft.player.displayClientMessage(Component.translatable("leivslib.permission.denied"), true);
        }
    }

    public static int challenges() {
        return challenges;
    }

    public static int borderMode() {
        return borderMode;
    }

    public static int downwardsMode() {
        return downwardsMode;
    }

    public static int deathMode() {
        return deathMode;
    }

    public static boolean timerEnabled() {
        return timerEnabled;
    }

    public static boolean preciseTimerEnabled() {
        return preciseTimer;
    }

    public static boolean fullbrightRule() {
        return fullbrightRule;
    }

    public static boolean hudEnabled() {
        return hudEnabled;
    }

    public static int hudPosition() {
        return hudPosition;
    }

    public static int hudTextHiddenMask() {
        return hudTextHiddenMask;
    }

    /**
     * Toggling is allowed exactly while the server rule is on.
     */
    public static boolean canToggleFullbright() {
        return fullbrightRule;
    }

    public static boolean isFullbrightActive() {
        return fullbrightActive;
    }

    public static void toggleFullbright() {
        if (!fullbrightRule) {
            return;
        }
        // The message below reads fullbrightActive after this call, so it reports the new state: a
        // toggle from off shows "on".
        applyFullbright(!fullbrightActive);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(
                    Component.translatable("leivs_challengecraft.fullbright.toggle",
                            Component.translatable(fullbrightActive ? "options.on" : "options.off")), true);
        }
    }

    /** Applies or removes the fullbright gamma override, remembering and restoring the prior value. */
    public static void applyFullbright(boolean fullbright) {
        Minecraft minecraft = Minecraft.getInstance();
        if (fullbright) {
            // For example, gamma 0.5 is saved on the first activation; a second activation keeps
            // 0.5 rather than saving 10.0.
            if (previousGamma == null) {
                previousGamma = minecraft.options.gamma().get();
            }
            minecraft.options.gamma().set(FULLBRIGHT_GAMMA);
            fullbrightActive = true;
        } else {
            restoreGamma();
        }
    }

    /** Restores the gamma value saved before the last fullbright activation. */
    public static void restoreGamma() {
        if (previousGamma != null) {
            Minecraft.getInstance().options.gamma().set(previousGamma);
            // Clearing the saved value lets the next activation capture whatever gamma the player
            // has at that time.
            previousGamma = null;
        }
        fullbrightActive = false;
    }

    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Gamma is restored before the rule is cleared; with fullbrightRule false, a server whose
        // first sync enables fullbright counts as a change and switches it on again.
        restoreGamma();
        fullbrightRule = false;
        canManageRules = false;
        challenges = 0;
        ClientTimerState.clear();
        LeivTeamState.clear();
    }
}
