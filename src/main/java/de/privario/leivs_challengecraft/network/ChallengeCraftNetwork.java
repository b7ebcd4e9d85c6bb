/*
 * Wires the mod's custom packets into NeoForge. Five server-to-client payloads feed client state,
 * HUD banners and sounds, and one client-to-server payload lets a permitted player change a single
 * challenge rule. Each handler hands its body to enqueueWork, so it runs on the main game thread
 * rather than the network thread. A rule change is checked against the sender's permission and
 * written into ChallengeWorldData. It is then pushed back to every player through
 * ChallengeCraftEvents.syncStateToAll, which keeps the server as the single source of the rules.
 */
package de.privario.leivs_challengecraft.network;

import de.privario.leivs_challengecraft.ChallengeCraftEvents;
import de.privario.leivs_challengecraft.client.ChallengeCraftHud;
import de.privario.leivs_challengecraft.client.ClientChallengeState;
import de.privario.leivs_challengecraft.client.ClientTimerState;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsapi.challenge.BorderMode;
import de.privario.leivsapi.challenge.DownwardsMode;
import de.privario.leivslib.permission.LeivPermissions;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registriert alle ChallengeCraft-Netzwerk-Payloads und ihre Handler. */
public final class ChallengeCraftNetwork {

    private ChallengeCraftNetwork() {}

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Registrar version string. NeoForge requires client and server to register the same
        // version for these channels, so a change to any payload layout here goes with a new
        // value.
        PayloadRegistrar r = event.registrar("3");
        r.playToClient(ChallengeStatePayload.TYPE, ChallengeStatePayload.STREAM_CODEC,
                ChallengeCraftNetwork::handleState);
        r.playToClient(ChallengeTimerPayload.TYPE, ChallengeTimerPayload.STREAM_CODEC,
                ChallengeCraftNetwork::handleTimer);
        r.playToClient(ChallengeCompletePayload.TYPE, ChallengeCompletePayload.STREAM_CODEC,
                ChallengeCraftNetwork::handleComplete);
        r.playToClient(ChallengeFailedPayload.TYPE, ChallengeFailedPayload.STREAM_CODEC,
                ChallengeCraftNetwork::handleFailed);
        r.playToClient(ChallengePermsPayload.TYPE, ChallengePermsPayload.STREAM_CODEC,
                ChallengeCraftNetwork::handlePerms);
        r.playToServer(ChallengeRulesUpdatePayload.TYPE, ChallengeRulesUpdatePayload.STREAM_CODEC,
                ChallengeCraftNetwork::handleRulesUpdate);
    }

    private static void handleState(ChallengeStatePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientChallengeState.accept(p));
    }

    private static void handleTimer(ChallengeTimerPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientTimerState.acceptTimer(p));
    }

    /**
     * Shows the goal banner, then plays the challenge-complete toast sound at pitch 1.0 as a UI
     * sound that is not positioned in the world.
     */
    private static void handleComplete(ChallengeCompletePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            ChallengeCraftHud.showBanner(p.goal());
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f));
        });
    }

    /**
     * Mirrors the completion handler, with the fail banner and the respawn-anchor deplete sound.
     */
    private static void handleFailed(ChallengeFailedPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            ChallengeCraftHud.showFailBanner(p.reason());
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.RESPAWN_ANCHOR_DEPLETE, 1.0f));
        });
    }

    private static void handlePerms(ChallengePermsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientChallengeState.acceptPerms(p));
    }

    /** Server-Handler: eine Regel wurde geändert → einzelner Server-autoritativer Sync. */
    private static void handleRulesUpdate(ChallengeRulesUpdatePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A sender that is not a server-side player is ignored silently, and so is a player
            // with no server attached.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            // Autorisierung: nur berechtigte Spieler dürfen Regeln ändern.
            if (!LeivPermissions.canManage(player)) {
                // The refusal shows in the action bar (true) rather than in chat, and nothing is
                // changed or synced.
                player.displayClientMessage(Component.translatable("leivslib.permission.denied"), true);
                return;
            }
            ChallengeWorldData data = ChallengeWorldData.get(server);
            switch (p.field()) {
                // On/off rules treat any nonzero value as on, so 0 disables and both 1 and 7
                // enable.
                case ChallengeRulesUpdatePayload.FIELD_TIMER -> data.setTimerEnabled(p.value() != 0);
                case ChallengeRulesUpdatePayload.FIELD_PRECISE_TIMER -> data.setPreciseTimerEnabled(p.value() != 0);
                case ChallengeRulesUpdatePayload.FIELD_FULLBRIGHT -> data.setFullbrightEnabled(p.value() != 0);
                // Mode ids arrive as enum ordinals and are stored as lowercase names. An
                // out-of-range ordinal stores the fallback: sum for the border mode, team for the
                // downwards mode.
                case ChallengeRulesUpdatePayload.FIELD_BORDER_MODE ->
                        data.setBorderMode(modeName(BorderMode.values(), p.value(), "sum"));
                case ChallengeRulesUpdatePayload.FIELD_DOWNWARDS_MODE ->
                        data.setDownwardsMode(modeName(DownwardsMode.values(), p.value(), "team"));
                // Clamped into the range from DEATH_MODE_AUTO to DEATH_MODE_ALL_DIE, so a value
                // that is too small becomes AUTO and one that is too large becomes ALL_DIE.
                case ChallengeRulesUpdatePayload.FIELD_DEATH_MODE ->
                        data.setDeathMode(Math.max(ChallengeWorldData.DEATH_MODE_AUTO,
                                Math.min(ChallengeWorldData.DEATH_MODE_ALL_DIE, p.value())));
                case ChallengeRulesUpdatePayload.FIELD_HUD_ENABLED ->
                        data.setHudEnabled(p.value() != 0);
                // Passed through as sent, with no clamping at this point.
                case ChallengeRulesUpdatePayload.FIELD_HUD_POSITION ->
                        data.setHudPosition(p.value());
                // Toggles rather than sets, so each packet carrying the same value flips that HUD
                // text entry again.
                case ChallengeRulesUpdatePayload.FIELD_HUD_TEXT ->
                        data.toggleHudText(p.value());
                // An unknown field id returns before the sync, leaving state untouched and sending
                // nothing.
                default -> { return; }
            }
            // One full state sync goes to all players after every accepted change, including the
            // player who sent it.
            ChallengeCraftEvents.syncStateToAll(server, data);
        });
    }

    /**
     * Maps an ordinal to the matching constant name in lowercase. With three constants, ordinal 1
     * gives the second name, while -1 or 3 gives the fallback. Locale.ROOT keeps the lowercasing
     * independent of the server's default locale.
     */
    private static String modeName(Enum<?>[] values, int ordinal, String fallback) {
        if (ordinal < 0 || ordinal >= values.length) return fallback;
        return values[ordinal].name().toLowerCase(Locale.ROOT);
    }
}
