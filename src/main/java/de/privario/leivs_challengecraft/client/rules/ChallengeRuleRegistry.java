/*
 * Holds, in fixed order, the rule pages that the rules screen shows and the HUD text lines for
 * challenges. Each clickable row works out its current value text and the value to send next from
 * ClientChallengeState when it is asked, so a row always matches the latest sync. Toggle rows send
 * the opposite of the current boolean as 0 or 1, mode rows send the next mode and wrap around, and
 * each HUD-text row sends its own challenge bit. visibleHudLines filters the HUD lines by the
 * enabled challenge mask and the hidden mask, then drops any line whose supplier returns null.
 */
package de.privario.leivs_challengecraft.client.rules;

import de.privario.leivs_challengecraft.client.ClientChallengeState;
import de.privario.leivs_challengecraft.network.ChallengeRulesUpdatePayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsapi.challenge.BorderMode;
import de.privario.leivsapi.challenge.DownwardsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * The rules list organized into per-challenge pages, plus the HUD text lines. Each row carries its
 * {@code field} id, a translatable description, a value supplier and (for clickable rows) a
 * {@code nextValue} supplier. Rule-less challenges get a static info note instead of a toggle.
 */
public final class ChallengeRuleRegistry {
    /** One row on a challenge page. {@code field == -1} is an informational (non-clickable) note. */
    public record Row(String labelKey, String tooltipKey, int field,
            Supplier<Component> value, Supplier<Integer> nextValue) {
        /** A static info line with no click action. */
        public static Row info(String labelKey, String tooltipKey, Supplier<Component> value) {
            // Info rows have a null nextValue, so callers need to check field before using it.
            return new Row(labelKey, tooltipKey, -1, value, null);
        }
    }

    /** A page of rows belonging to one challenge bit (0 for general rules). */
    public record RulePage(int challengeBit, String titleKey, List<Row> rows) {
    }

    /** A HUD text line for a challenge; the supplier yields null when nothing should show. */
    public record HudLine(int challengeBit, Supplier<Component> text) {
    }

    /**
     * Both lists are filled only in the static initializer below; their order is the page order
     * and the HUD line order.
     */
    private static final List<RulePage> PAGES = new ArrayList<>();
    private static final List<HudLine> HUD_LINES = new ArrayList<>();

    static {
        PAGES.add(new RulePage(0, "leivs_challengecraft.rules.page.general", List.of(
                new Row("leivs_challengecraft.rules.live.timer", "leivs_challengecraft.rules.live.timer.desc",
                        ChallengeRulesUpdatePayload.FIELD_TIMER,
                        () -> onOff(ClientChallengeState.timerEnabled()),
                        () -> ClientChallengeState.timerEnabled() ? 0 : 1),
                new Row("leivs_challengecraft.rules.live.precise", "leivs_challengecraft.rules.live.precise.desc",
                        ChallengeRulesUpdatePayload.FIELD_PRECISE_TIMER,
                        () -> onOff(ClientChallengeState.preciseTimerEnabled()),
                        () -> ClientChallengeState.preciseTimerEnabled() ? 0 : 1),
                new Row("leivs_challengecraft.rules.live.fullbright", "leivs_challengecraft.rules.live.fullbright.desc",
                        ChallengeRulesUpdatePayload.FIELD_FULLBRIGHT,
                        () -> onOff(ClientChallengeState.fullbrightRule()),
                        () -> ClientChallengeState.fullbrightRule() ? 0 : 1),
                new Row("leivs_challengecraft.rules.live.death_mode", "leivs_challengecraft.rules.live.death_mode.desc",
                        ChallengeRulesUpdatePayload.FIELD_DEATH_MODE,
                        ChallengeRuleRegistry::deathValue,
                        () -> (ClientChallengeState.deathMode() + 1) % 3),
                new Row("leivs_challengecraft.rules.live.hud", "leivs_challengecraft.rules.live.hud.desc",
                        ChallengeRulesUpdatePayload.FIELD_HUD_ENABLED,
                        () -> onOff(ClientChallengeState.hudEnabled()),
                        () -> ClientChallengeState.hudEnabled() ? 0 : 1),
                new Row("leivs_challengecraft.rules.live.hud_pos", "leivs_challengecraft.rules.live.hud_pos.desc",
                        ChallengeRulesUpdatePayload.FIELD_HUD_POSITION,
                        () -> Component.translatable("leivs_challengecraft.hud.pos." + positionName(ClientChallengeState.hudPosition())),
                        () -> (ClientChallengeState.hudPosition() + 1) % 4))));
        PAGES.add(new RulePage(ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS, "leivs_challengecraft.rules.page.only_downwards", List.of(
                new Row("leivs_challengecraft.rules.live.downwards", "leivs_challengecraft.rules.live.downwards.desc",
                        ChallengeRulesUpdatePayload.FIELD_DOWNWARDS_MODE,
                        ChallengeRuleRegistry::downwardsValue,
                        () -> (ClientChallengeState.downwardsMode() + 1) % DownwardsMode.values().length),
                hudToggleRow(ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS))));
        PAGES.add(new RulePage(ChallengeWorldData.CHALLENGE_LEVEL_BORDER, "leivs_challengecraft.rules.page.level_border", List.of(
                new Row("leivs_challengecraft.rules.live.border", "leivs_challengecraft.rules.live.border.desc",
                        ChallengeRulesUpdatePayload.FIELD_BORDER_MODE,
                        ChallengeRuleRegistry::borderValue,
                        () -> (ClientChallengeState.borderMode() + 1) % BorderMode.values().length),
                hudToggleRow(ChallengeWorldData.CHALLENGE_LEVEL_BORDER))));
        // A rule-less challenge page, whose only row is a non-clickable note saying the challenge
        // is active.
        PAGES.add(new RulePage(ChallengeWorldData.CHALLENGE_NO_CRAFTING_TABLE, "leivs_challengecraft.rules.page.no_crafting_table", List.of(
                Row.info("leivs_challengecraft.rules.live.no_crafting",
                        "leivs_challengecraft.rules.live.no_crafting.desc",
                        () -> Component.translatable("leivs_challengecraft.rules.info.active")))));

        // Border shows the floored world border size, Y the floored client-player y.
        HUD_LINES.add(new HudLine(ChallengeWorldData.CHALLENGE_LEVEL_BORDER, () -> {
            Minecraft minecraft = Minecraft.getInstance();
            // Returning null while no level or player exists makes visibleHudLines skip the line
            // instead of failing.
            if (minecraft.level == null) {
                return null;
            }
            return Component.translatable("leivs_challengecraft.hud.border",
                    (int) Math.floor(minecraft.level.getWorldBorder().getSize()));
        }));
        HUD_LINES.add(new HudLine(ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS, () -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) {
                return null;
            }
            return Component.translatable("leivs_challengecraft.hud.y", (int) Math.floor(minecraft.player.getY()));
        }));
    }

    private ChallengeRuleRegistry() {
    }

    /** The pages in their fixed display order. */
    public static List<RulePage> pages() {
        // Hands out the same list instance the static initializer filled, not a copy.
        return PAGES;
    }

    /** The shared "HUD text for this challenge" row on the Y / Border pages. */
    private static Row hudToggleRow(int challengeBit) {
        // Every HUD-text row uses the same field id, so the challenge bit sent as its value is
        // what tells them apart; it is sent whether the text is currently shown or hidden.
        return new Row("leivs_challengecraft.rules.live.hud_text", "leivs_challengecraft.rules.live.hud_text.desc",
                ChallengeRulesUpdatePayload.FIELD_HUD_TEXT,
                () -> onOff(hudTextVisible(challengeBit)),
                () -> challengeBit);
    }

    /** Whether the HUD text for a challenge is shown (the hidden mask opts individual lines out). */
    public static boolean hudTextVisible(int challengeBit) {
        // Example: a bit of 2 with a mask of 6 gives 2, which is not zero, so the line is hidden.
        return (ClientChallengeState.hudTextHiddenMask() & challengeBit) == 0;
    }

    /** Text-HUD lines currently visible, each only for an enabled, non-hidden challenge. */
    public static List<Component> visibleHudLines() {
        List<Component> lines = new ArrayList<>();
        for (HudLine line : HUD_LINES) {
            // A line needs both its challenge enabled in the synced challenge mask and its bit
            // clear in the hidden mask.
            if ((ClientChallengeState.challenges() & line.challengeBit()) != 0
                    && hudTextVisible(line.challengeBit())) {
                Component text = line.text().get();
                if (text != null) {
                    lines.add(text);
                }
            }
        }
        return lines;
    }

    /** Whether any text-HUD line would render right now. */
    public static boolean hasVisibleHudLines() {
        // Builds the whole list and so runs every supplier that passes the filter.
        return !visibleHudLines().isEmpty();
    }

    private static Component onOff(boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }

    private static Component deathValue() {
        String key;
        switch (ClientChallengeState.deathMode()) {
            case ChallengeWorldData.DEATH_MODE_INDIVIDUAL -> key = "leivs_challengecraft.death_mode.individual";
            case ChallengeWorldData.DEATH_MODE_ALL_DIE -> key = "leivs_challengecraft.death_mode.all_die";
            // Any value other than the two known modes, including unknown ones, is shown as auto.
            default -> key = "leivs_challengecraft.death_mode.auto";
        }
        return Component.translatable(key);
    }

    private static Component borderValue() {
        BorderMode[] values = BorderMode.values();
        // floorMod keeps the index valid for out-of-range synced values; with n modes, -1 maps to
        // n - 1.
        BorderMode mode = values[Math.floorMod(ClientChallengeState.borderMode(), values.length)];
        // Locale.ROOT keeps the lowercased enum name, and so the translation key, the same
        // whatever the default locale is.
        return Component.translatable("leivsapi.border_mode." + mode.name().toLowerCase(Locale.ROOT));
    }

    private static Component downwardsValue() {
        DownwardsMode[] values = DownwardsMode.values();
        // The same wrapping as borderValue, here for the downwards modes.
        DownwardsMode mode = values[Math.floorMod(ClientChallengeState.downwardsMode(), values.length)];
        return Component.translatable("leivsapi.downwards_mode." + mode.name().toLowerCase(Locale.ROOT));
    }

    private static String positionName(int position) {
        String name;
        switch (position) {
            case ChallengeWorldData.HUD_POS_TOP_RIGHT -> name = "top_right";
            case ChallengeWorldData.HUD_POS_BOTTOM_LEFT -> name = "bottom_left";
            case ChallengeWorldData.HUD_POS_BOTTOM_RIGHT -> name = "bottom_right";
            // Top-left also covers any position value that is not one of the three named here.
            default -> name = "top_left";
        }
        return name;
    }
}
