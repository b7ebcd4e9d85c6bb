/*
 * Registers the timer command under two roots, timer and t, each gated by one permission check and
 * offering start, pause and reset plus one-letter shortcuts. Every subcommand goes to
 * controlTimer. It loads the server's ChallengeWorldData, applies the action, broadcasts the
 * resulting timer state to all connected players and replies to the caller with a translated
 * message. Nothing changes while the timer rule is switched off in that data.
 */
package de.privario.leivs_challengecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivs_challengecraft.util.TimerFormat;
import de.privario.leivslib.permission.LeivPermissions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * {@code /timer} + {@code /t} — steuert den {@link ChallengeWorldData Challenge-Timer}.
 *
 * <p>Subcommands:</p>
 * <ul>
 *   <li>{@code /timer start|s} = starten / resumen</li>
 *   <li>{@code /timer pause|p} = pausieren</li>
 *   <li>{@code /timer reset|r} = zurücksetzen</li>
 * </ul>
 */
public final class ChallengeCraftCommands {

    private ChallengeCraftCommands() {}

    /**
     * Event callback that builds the same command tree under both roots, so t start and timer
     * start behave identically.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        registerTimer(d, "timer");
        registerTimer(d, "t");
    }

    /**
     * Requirement predicate on the root literal. Brigadier checks it per source, so a source that
     * fails it can neither see nor run any timer subcommand. A source with a player goes through
     * LeivPermissions.canManage instead of the operator level.
     */
    private static boolean canUseTimer(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            // Konsole / Command-Block — standardmäßig erlaubt für Admins (Op 2)
            return source.hasPermission(2);
        }
        return LeivPermissions.canManage(player);
    }

    private static void registerTimer(CommandDispatcher<CommandSourceStack> d, String alias) {
        d.register(Commands.literal(alias)
                .requires(ChallengeCraftCommands::canUseTimer)
                .then(Commands.literal("start").executes(ctx -> controlTimer(ctx, ACTION_START)))
                .then(Commands.literal("s")    .executes(ctx -> controlTimer(ctx, ACTION_START)))
                .then(Commands.literal("pause").executes(ctx -> controlTimer(ctx, ACTION_PAUSE)))
                .then(Commands.literal("p")    .executes(ctx -> controlTimer(ctx, ACTION_PAUSE)))
                .then(Commands.literal("reset").executes(ctx -> controlTimer(ctx, ACTION_RESET)))
                .then(Commands.literal("r")    .executes(ctx -> controlTimer(ctx, ACTION_RESET)))
        );
    }

    /**
     * Action codes that the lambdas pass to controlTimer. Any value other than START or PAUSE
     * falls into the reset branch.
     */
    private static final int ACTION_START  = 0;
    private static final int ACTION_PAUSE  = 1;
    private static final int ACTION_RESET  = 2;

    /**
     * Returns 1 after start, pause or reset, including the no-op replies "already running" and
     * "not running", which still trigger a sync. Returns 0 only when the timer rule is off, and in
     * that case no packet is sent.
     */
    private static int controlTimer(CommandContext<CommandSourceStack> ctx, int action) {
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.getServer();
        ChallengeWorldData data = ChallengeWorldData.get(server);

        if (!data.isTimer()) {
            source.sendSuccess(() -> Component.translatable("leivs_challengecraft.command.timer.disabled"), false);
            return 0;
        }

        MutableComponent msg;
        switch (action) {
            case ACTION_START -> {
                if (data.isTimerRunning()) {
                    msg = Component.translatable("leivs_challengecraft.command.timer.already_running",
                            TimerFormat.format(data.currentTimerMillis()));
                } else {
                    data.timerStart();
                    msg = Component.translatable("leivs_challengecraft.command.timer.started",
                            TimerFormat.format(data.currentTimerMillis()));
                }
            }
            case ACTION_PAUSE -> {
                if (!data.isTimerRunning()) {
                    msg = Component.translatable("leivs_challengecraft.command.timer.not_running");
                } else {
                    // Read before timerPause so the reply shows the elapsed time as it stood at
                    // the moment of pausing.
                    long before = data.currentTimerMillis();
                    data.timerPause();
                    msg = Component.translatable("leivs_challengecraft.command.timer.paused",
                            TimerFormat.format(before));
                }
            }
            // Reset needs no running check and always produces the same message.
            default /* RESET */ -> {
                data.timerReset();
                msg = Component.translatable("leivs_challengecraft.command.timer.reset");
            }
        }

        // live an alle Clients syncen, nicht nur an den Sprecher
        PacketDistributor.sendToAllPlayers(
                new ChallengeTimerPayload(
                        data.isTimerRunning(),
                        data.currentTimerMillis(),
                        data.getOverlay()));

        // The reply goes only to the command source; the false flag keeps it from being echoed to
        // other operators.
        source.sendSuccess(() -> msg, false);
        return 1;
    }
}
