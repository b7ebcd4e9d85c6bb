/*
 * Draws the mod's in-game HUD as one GUI layer stacked above the vanilla experience-level layer.
 * On each frame renderLayer draws the banner, timer, challenge-info lines and team overlay in that
 * order, so later parts paint over earlier ones. It does nothing while the GUI is hidden or no
 * player or level exists. The banner runs on static state set by showBanner or showFailBanner and
 * cleared once its duration ends. The other parts read ClientTimerState, ClientChallengeState, the
 * rule registry and LeivTeamState fresh on each frame.
 */
package de.privario.leivs_challengecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.privario.leivs_challengecraft.LeivsChallengeCraft;
import de.privario.leivs_challengecraft.client.rules.ChallengeRuleRegistry;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivs_challengecraft.util.TimerFormat;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-only overlay. Renders:
 * <ul>
 *   <li>the goal-reached banner with fade-in and fade-out (or the failed banner);</li>
 *   <li>the timer, centered above the hotbar;</li>
 *   <li>the challenge-info lines in a configurable screen corner;</li>
 *   <li>the team overlay top-left when a team challenge is on.</li>
 * </ul>
 * Registration lives on the MOD event bus ({@link RegisterGuiLayersEvent}).
 */
public final class ChallengeCraftHud {

    /**
     * Total banner life; the fade-in covers the first 400 ms and the fade-out the last 1000 ms, so
     * full opacity lasts from 400 to 4000 ms.
     */
    private static final long BANNER_DURATION_MS = 5_000;
    private static final long BANNER_FADE_IN_MS  = 400;
    private static final long BANNER_FADE_OUT_MS = 1_000;

    /**
     * Wall-clock start of the current banner; 0 means no banner is showing.
     */
    private static long bannerStartMs;
    private static int bannerGoal;
    private static boolean bannerFailed;
    private static String bannerFailReason = "";

    private ChallengeCraftHud() {}

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(
                VanillaGuiLayers.EXPERIENCE_LEVEL,
                ResourceLocation.fromNamespaceAndPath(LeivsChallengeCraft.MODID, "timer"),
                ChallengeCraftHud::renderLayer);
    }

    /**
     * Calling this while a banner shows restarts the timing, and it clears the fail flag so the
     * goal-based title and subtitle are chosen.
     */
    public static void showBanner(int goal) {
        bannerStartMs = System.currentTimeMillis();
        bannerGoal = goal;
        bannerFailed = false;
    }

    public static void showFailBanner(String reason) {
        bannerStartMs = System.currentTimeMillis();
        // A null reason is stored as "all_dead".
        bannerFailReason = reason == null ? "all_dead" : reason;
        bannerFailed = true;
    }

    private static void renderLayer(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // hideGui is the player's hide-HUD toggle, and it suppresses every part of this layer.
        if (mc.options.hideGui) return;
        if (mc.player == null || mc.level == null) return;

        renderBanner(graphics, mc);
        renderTimer(graphics, mc);
        renderChallengeInfo(graphics, mc);
        renderTeamOverlay(graphics, mc);
    }

    // ---- Challenge-Info-Overlay ---------------------------------------

    /**
     * Optional status lines from the rule registry, one per visible line, anchored to a screen
     * corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    private static void renderChallengeInfo(GuiGraphics graphics, Minecraft mc) {
        if (!ClientChallengeState.hudEnabled()) return;
        List<Component> lines = ChallengeRuleRegistry.visibleHudLines();
        if (lines.isEmpty()) return;

        final int margin = 4;
        final int lineHeight = 10;
        int pos = ClientChallengeState.hudPosition();
        // Any position value other than the two right or two bottom constants falls through to
        // top-left.
        boolean right = (pos == ChallengeWorldData.HUD_POS_TOP_RIGHT) || (pos == ChallengeWorldData.HUD_POS_BOTTOM_RIGHT);
        boolean bottom = (pos == ChallengeWorldData.HUD_POS_BOTTOM_LEFT) || (pos == ChallengeWorldData.HUD_POS_BOTTOM_RIGHT);

        int totalHeight = lines.size() * lineHeight;
        // Bottom corners stack the block upward from the edge; for example, guiHeight 240 with 3
        // lines gives a first y of 240 - 4 - 30 = 206.
        int y = bottom ? graphics.guiHeight() - margin - totalHeight : margin;
        for (Component line : lines) {
            // Right alignment is computed per line, so lines of different widths all end at the
            // same right margin.
            int x = right
                    ? graphics.guiWidth() - margin - mc.font.width(line)
                    : margin;
            graphics.drawString(mc.font, line, x, y, 0xFFFFFF, true);
            y += lineHeight;
        }
    }

    // ---- Teamoverlay -----------------------------------------------

    private static void renderTeamOverlay(GuiGraphics graphics, Minecraft mc) {
        List<LeivTeamStatusPayload.Member> members = LeivTeamState.members();
        // A lone player sees no team overlay.
        if (members.size() < 2) return;
        // Only render while one of the team challenge flags is set.
        int flags = ClientChallengeState.challenges();
        // The overlay shows if either team flag is set in the synced bitmask.
        if ((flags & (ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS | ChallengeWorldData.CHALLENGE_LEVEL_BORDER)) == 0) return;

        final int margin = 4;
        int y = margin;
        graphics.drawString(mc.font,
                Component.translatable("leivs_challengecraft.overlay.team"),
                margin, y, 0xFFDD55, true);
        // The header row is 11 px tall, and member rows below it are 10 px.
        y += 11;
        for (var m : members) {
            Component line = Component.literal(
                    m.name() + "  Y " + (int) Math.floor(m.y()) + "  Lvl " + m.xpLevel());
            if (!m.alive()) {
                line = line.copy().append(Component.literal(" · "))
                        .append(Component.translatable(
                                "leivs_challengecraft.overlay.dead"));
            }
            int color = m.alive() ? 0xFFFFFF : 0xFF5555;
            graphics.drawString(mc.font, line, margin, y, color, true);
            y += 10;
        }
    }

    private static void renderBanner(GuiGraphics graphics, Minecraft mc) {
        if (bannerStartMs == 0) return;
        long elapsed = System.currentTimeMillis() - bannerStartMs;
        // The start is reset to 0 once the banner expires, so later frames leave through the early
        // return above.
        if (elapsed >= BANNER_DURATION_MS) {
            bannerStartMs = 0;
            return;
        }
        // Alpha is the smaller of the fade-in and fade-out ramps; at 200 ms in = 0.5, and at 4500
        // ms out = 500 / 1000 = 0.5.
        float in = Math.min((float) elapsed / BANNER_FADE_IN_MS, 1f);
        float out = Math.min((float) (BANNER_DURATION_MS - elapsed) / BANNER_FADE_OUT_MS, 1f);
        float alpha = Math.min(in, out);
        // The clamp keeps the byte in 0..255, including when the wall clock moves backwards and
        // elapsed turns negative.
        int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
        int centerX = graphics.guiWidth() / 2;
        int centerY = graphics.guiHeight() / 2;

        // Subtle full-width dim strip behind the banner so it stays readable on bright scenes.
        int stripTop = centerY - 32;
        int stripBottom = centerY + 28;
        // A black strip at half the banner's alpha, at most 127, sits behind both text lines.
        graphics.fill(0, stripTop, graphics.guiWidth(), stripBottom, (a / 2) << 24);

        // Headline — alt glyph pack (enchanting-table font), scaled up, with shadow.
        Component title = Component.translatable(bannerFailed
                ? "leivs_challengecraft.banner.failed"
                : "leivs_challengecraft.banner.title")
                .withStyle(Style.EMPTY
                        .withFont(ResourceLocation.withDefaultNamespace("alt")));
        int titleColor = bannerFailed ? 0xFF5555 : 0xFFFF55;
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Translate first and then scale, so the title is drawn around the screen center at three
        // times its size.
        pose.translate(centerX, centerY - 14, 0);
        pose.scale(3f, 3f, 1f);
        int titleW = mc.font.width(title);
        // titleW is measured in unscaled units, and -titleW / 2 is applied inside the scaled pose,
        // so the title stays centered.
        graphics.drawString(mc.font, title, -titleW / 2, 0, (a << 24) | titleColor, true);
        pose.popPose();

        // Subtitle
        Component subtitle = bannerFailed
                ? Component.translatable("leivs_challengecraft.challenge.failed")
                : Component.translatable(bannerGoal == ChallengeWorldData.GOAL_ALL_BOSSES
                ? "leivs_challengecraft.goal.reached.all_bosses"
                : bannerGoal == ChallengeWorldData.GOAL_ALL_ADVANCEMENTS
                ? "leivs_challengecraft.goal.reached.all_advancements"
                : "leivs_challengecraft.goal.reached");
        // On failure the subtitle is the generic failed text; otherwise the all-bosses and
        // all-advancements goals get their own keys and every other goal the generic reached key.
        int subW = mc.font.width(subtitle);
        graphics.drawString(mc.font, subtitle,
                centerX - subW / 2, centerY + 14, (a << 24) | 0xFFFFFF, true);
    }

    private static void renderTimer(GuiGraphics graphics, Minecraft mc) {
        // When ClientTimerState reports nothing to show, the timer is skipped and the other parts
        // are still drawn.
        if (!ClientTimerState.shouldRender()) return;

        long displayMs = ClientTimerState.displayMillis();
        // The precise format is used only when the timer state asks for it.
        String text = ClientTimerState.isPrecise()
                ? TimerFormat.formatPrecise(displayMs)
                : TimerFormat.format(displayMs);

        // Horizontal centering uses the pixel width of the formatted string.
        int x = (graphics.guiWidth() - mc.font.width(text)) / 2;
        // Placed just above the hotbar status rows.
        int y = graphics.guiHeight() - 31 - 4 - 11;

        // Overlay 1 = failed (red), 2 = success (green).
        boolean success = ClientTimerState.getOverlay() == ChallengeWorldData.OVERLAY_GOAL;
        boolean failed  = ClientTimerState.getOverlay() == ChallengeWorldData.OVERLAY_DEAD;
        // Failure red takes precedence over success green; with no result overlay, a running timer
        // is white and any other state orange.
        int color = failed ? 0xFF5555
                : success ? 0x55FF55
                : ClientTimerState.isRunning() ? 0xFFFFFF : 0xFFAA00;
        graphics.drawString(mc.font, text, x, y, color, true);
    }
}
