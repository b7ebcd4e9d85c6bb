package de.privario.leivs_challengecraft;

import de.privario.leivs_challengecraft.config.ChallengeCraftConfig;
import de.privario.leivs_challengecraft.network.ChallengeCompletePayload;
import de.privario.leivs_challengecraft.network.ChallengeFailedPayload;
import de.privario.leivs_challengecraft.network.ChallengePermsPayload;
import de.privario.leivs_challengecraft.network.ChallengeStatePayload;
import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsapi.LeivsAPI;
import de.privario.leivsapi.challenge.BorderMode;
import de.privario.leivsapi.challenge.DownwardsMode;
import de.privario.leivsapi.event.ChallengeFailedEvent;
import de.privario.leivsapi.event.ChallengeGoalCompleteEvent;
import de.privario.leivsapi.event.RuleViolationEvent;
import de.privario.leivsapi.event.SharedDeathEvent;
import de.privario.leivslib.permission.LeivPermissions;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;
import de.privario.leivsnetwork.sync.LeivSyncServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * All server-side gameplay: the main tick loop (timer ticking, level border, team
 * status), join/respawn/dimension handling, shared death, challenge failure,
 * goal detection and start health. Text flows through translation keys; challenge
 * events are posted via {@link LeivsAPI}. Timer and team data are mirrored over
 * the leivs_sync channel via {@link LeivSyncServer}. Everything is driven off
 * {@link ChallengeWorldData}.
 */
public final class ChallengeCraftEvents {

    /** Tolerance for small upward jitter before "only downwards" counts as broken. */
    private static final double ONLY_DOWNWARDS_EPSILON = 0.03;
    /**
     * A fixed id lets removeModifier find the modifier added on an earlier join.
     */
    private static final ResourceLocation START_HEALTH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "start_health");

    /** Set in a player's persistent data on the first join, so a reconnect is no late join. */
    private static final String JOINED_TAG = "leivs_challengecraft.joined";

    /** last observed Y per player for the *per-player* downwards mode — not persisted. */
    private static final Map<UUID, Double> LAST_Y = new HashMap<>();

    /** throttles how often the team status (Y + XP) is broadcast (every 10 ticks). */
    private static final int TEAM_SYNC_INTERVAL_TICKS = 10;
    private static int teamSyncCounter;

    /**
     * Recursion guard: marks that a "shared death" is just being processed, so that the players it kills do not trigger
     * the shared-death logic again.
     */
    private static boolean sharedDeathActive;

    private ChallengeCraftEvents() {
    }

    // ========== main tick loop ==========

    /**
     * Ticks the timer, keeps the level border in sync with the players' levels and periodically broadcasts
     * the team status.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ChallengeWorldData data = ChallengeWorldData.get(server);

        // tick only when the game actually runs normally
        if (data.isTimer() && data.isTimerRunning() && server.tickRateManager().runsNormally()) {
            data.timerTick();
        }

        // level border: follows the border mode in the overworld, around the persisted border centre
        if (data.isLevelBorder() && !server.getPlayerList().getPlayers().isEmpty()) {
            applyLevelBorder(server, data);
        }

        // live team status (Y + XP) for downwards and level border — throttled, not every tick
        if ((data.isOnlyDownwards() || data.isLevelBorder()) && ++teamSyncCounter % TEAM_SYNC_INTERVAL_TICKS == 0) {
            broadcastTeamStatus(server);
        }
    }

    // ========== only downwards ==========

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ChallengeWorldData data = ChallengeWorldData.get(server);
        if (data.isOnlyDownwards()) {
            checkOnlyDownwards(player, data);
        } else {
            // The baseline is dropped while the mode is off, so turning it back on never compares
            // against a stale Y.
            LAST_Y.remove(player.getUUID());
        }
    }

    /**
     * "Only downwards": in TEAM mode a player may not rise above the team floor returned by
     * {@link ChallengeWorldData#updateTeamFloor(double)}; in PLAYER mode a player may not rise above their
     * own Y of the previous tick. A rise within {@link #ONLY_DOWNWARDS_EPSILON} blocks is tolerated.
     */
    private static void checkOnlyDownwards(ServerPlayer player, ChallengeWorldData data) {
        // Dead or spectating players are not judged, and their baseline is not updated.
        if (player.isSpectator() || player.isDeadOrDying()) {
            return; // dead or spectating — cannot break the rule
        }
        double y = player.getY();

        // An unknown or unset mode name falls back to TEAM.
        if (DownwardsMode.byName(data.getDownwardsMode(), DownwardsMode.TEAM) == DownwardsMode.TEAM) {
            double floor = data.updateTeamFloor(y);
            if (y > floor + ONLY_DOWNWARDS_EPSILON) {
                // Violations in either mode are killed the same way and reported with the old and
                // new Y.
                killForRuleViolation(player, "only_downwards", String.format("Y %.1f → %.1f", floor, y));
            }
            return;
        }

        // PLAYER mode: store this Y as the "previous Y" for the player and compare on the next tick
        Double last = LAST_Y.put(player.getUUID(), y);
        if (last != null && y > last + ONLY_DOWNWARDS_EPSILON) {
            killForRuleViolation(player, "only_downwards", String.format("Y %.1f → %.1f", last, y));
        }
    }

    private static void killForRuleViolation(ServerPlayer player, String ruleId, String detail) {
        LeivsAPI.post(new RuleViolationEvent(player.getGameProfile().getName(), ruleId, detail));
        player.displayClientMessage(Component.translatable("leivs_challengecraft.challenge.only_downwards.death"), true);
        player.kill();
    }

    // ========== level border ==========

    /**
     * Keeps the overworld's world border driven by the players' levels: the diameter is
     * {@code combine(levels) + 1} according to the configured {@link BorderMode} (so at least 1 block); the
     * centre is persisted in {@link ChallengeWorldData}. Centre or size only get overwritten if they differ.
     */
    private static void applyLevelBorder(MinecraftServer server, ChallengeWorldData data) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) {
            return;
        }
        WorldBorder border = server.overworld().getWorldBorder();

        // first start: centre the border once on the first player's position
        if (!data.isBorderInitialized()) {
            // The first player in the list fixes the centre. It is stored, so later joins and
            // restarts keep it.
            ServerPlayer first = players.get(0);
            data.initializeBorderCenter(first.getX(), first.getZ());
        }

        // centre moves if (and only if) the stored value no longer matches the border
        double centerX = data.getBorderCenterX();
        double centerZ = data.getBorderCenterZ();
        // The 0.001 tolerance stops the border centre from being rewritten every tick over
        // rounding noise.
        if (Math.abs(border.getCenterX() - centerX) > 0.001 || Math.abs(border.getCenterZ() - centerZ) > 0.001) {
            border.setCenter(centerX, centerZ);
        }

        // diameter from levels of non-spectators, according to the border mode — diameter = combine + 1
        List<Integer> levels = new ArrayList<>();
        for (ServerPlayer p : players) {
            if (!p.isSpectator()) {
                levels.add(p.experienceLevel);
            }
        }
        int[] levelArray = levels.stream().mapToInt(Integer::intValue).toArray();
        // The +1 keeps the diameter at least 1 block when the combined level is 0, for example at
        // the start or with every player spectating.
        double size = BorderMode.byName(data.getBorderMode(), BorderMode.SUM).combine(levelArray) + 1.0;
        // The same tolerance applies to the size; the border is only touched when the levels
        // actually change it.
        if (Math.abs(border.getSize() - size) > 0.001) {
            border.setSize(size);
        }
    }

    // ========== no crafting table ==========

    /**
     * "No crafting table": cancels right-clicking a crafting table. Crafting in the inventory (2×2 grid)
     * remains possible.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Decisions are made on the server only; the client-side event is ignored.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        if (!ChallengeWorldData.get(server).isNoCraftingTable()) {
            return;
        }
        // Only the crafting table block is blocked; other blocks and the 2×2 inventory grid stay
        // usable.
        if (!event.getLevel().getBlockState(event.getPos()).is(Blocks.CRAFTING_TABLE)) {
            return;
        }
        event.setCanceled(true);
        LeivsAPI.post(new RuleViolationEvent(player.getGameProfile().getName(), "no_crafting_table", event.getPos().toShortString()));
        player.displayClientMessage(Component.translatable("leivs_challengecraft.challenge.no_crafting_table.blocked"), true);
    }

    // ========== join / respawn / dimension ==========

    /**
     * On join: applies pending creation settings on a fresh world, starts the timer if needed, applies the
     * start health, resets the downwards baselines, puts late joiners into spectator if configured
     * ({@link ChallengeCraftConfig#lateJoinSpectator()}) and sends state, permissions, timer and team status.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ChallengeWorldData data = ChallengeWorldData.get(server);

        // fresh world: pending creation settings are applied here, before anything reads them
        boolean freshWorld = ChallengeWorldData.applyPendingCreation(data);

        // timer starts as soon as the first player is in (and only if it has not started yet)
        boolean timerWasStarted = data.isTimerStarted();
        if (data.isTimer() && !data.isTimerStarted()) {
            if (data.isTimerStartsPaused()) {
                data.timerStartPaused();
            } else {
                data.timerStart();
            }
        }
        applyStartHealth(player, data, freshWorld);
        // Baselines are set to the join position so the first tick after joining is not judged
        // against an old or missing height.
        LAST_Y.put(player.getUUID(), player.getY());
        data.raiseTeamFloorTo(player.getY());

        // late join into a challenge already running before this join, on an existing world, by a player
        // who has not joined this world before (the mark is saved with the player): spectator
        boolean returning = player.getPersistentData().getBoolean(JOINED_TAG);
        player.getPersistentData().putBoolean(JOINED_TAG, true);
        if (!freshWorld && timerWasStarted && !returning && ChallengeCraftConfig.lateJoinSpectator()) {
            player.setGameMode(GameType.SPECTATOR);
            player.displayClientMessage(Component.translatable("leivs_challengecraft.late_join.spectator"), false);
        }

        // immediately inform the joining player of the current settings
        PacketDistributor.sendToPlayer(player, statePayload(data));
        // then whether this player may manage the challenge
        PacketDistributor.sendToPlayer(player,
                new ChallengePermsPayload(LeivPermissions.canManage(player)));
        // and the current timer state, if a timer exists
        if (data.isTimer()) {
            PacketDistributor.sendToPlayer(player, timerPayload(data));
            LeivSyncServer.sendTimerTo(player, data.isTimerRunning(), data.currentTimerMillis());
        }
        // feed the newcomer the current team right away, then update everyone
        LeivSyncServer.sendTeamTo(player, teamStatus(server));
        broadcastTeamStatus(server);
    }

    /**
     * After respawn the downwards baselines are reset to the respawn position; from tier 4 on the player is
     * put into spectator unless all-die applies.
     */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LAST_Y.put(player.getUUID(), player.getY());
            MinecraftServer server = player.getServer();
            if (server != null) {
                ChallengeWorldData data = ChallengeWorldData.get(server);
                data.raiseTeamFloorTo(player.getY());
                // From tier 4 a respawned player becomes a spectator. Under all-die everyone died
                // together, so they play on.
                if (data.getTier() >= ChallengeWorldData.TIER_HC && !data.resolveAllDie()) {
                    player.setGameMode(GameType.SPECTATOR);
                }
                broadcastTeamStatus(server);
            }
        }
    }

    /**
     * Resets the downwards baselines so that a dimension change is never judged as an "upward move".
     */
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Both baselines take the new dimension's Y, so arriving higher is not a violation.
            LAST_Y.put(player.getUUID(), player.getY());
            MinecraftServer server = player.getServer();
            if (server != null) {
                ChallengeWorldData.get(server).raiseTeamFloorTo(player.getY());
            }
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out drops the baseline; the next join sets a new one.
        LAST_Y.remove(event.getEntity().getUUID());
    }

    // ========== shared death ==========

    /**
     * Central death handling: pauses the timer from tier 4 on, applies the shared death (all die) and checks
     * whether the challenge failed.
     */
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ChallengeWorldData data = ChallengeWorldData.get(server);

        // pause timer on death from tier 4 on
        if (data.isTimer() && data.getTier() >= ChallengeWorldData.TIER_HC) {
            data.timerPause();
            data.setOverlay(ChallengeWorldData.OVERLAY_DEAD);
            syncTimer(server, data);
        }

        // --- shared death (ALL_DIE) ---
        if (data.resolveAllDie() && !sharedDeathActive) {
            // kill() below re-enters onPlayerDeath for each victim. The flag stops those nested
            // calls from starting another shared death. They still pause the timer and check for
            // failure. finally clears the flag even if a kill throws.
            sharedDeathActive = true;
            try {
                // Names are taken before anyone else is killed and include every online player,
                // spectators too.
                List<String> names = playerNames(server);
                // ALL_DIE: every remaining player dies too; iterate a copy because killing can change the list
                for (ServerPlayer other : List.copyOf(server.getPlayerList().getPlayers())) {
                    // Players who are already dying or spectating are skipped, so nobody is killed
                    // twice.
                    if (other != player && !other.isDeadOrDying() && !other.isSpectator()) {
                        other.kill();
                    }
                }
                LeivsAPI.post(new SharedDeathEvent(player.getGameProfile().getName(), names, "ALL_DIE"));
                server.getPlayerList().broadcastSystemMessage(
                        Component.translatable("leivs_challengecraft.death.all_die", player.getGameProfile().getName()), false);
            } finally {
                sharedDeathActive = false;
            }
        }

        // --- challenge failure (when all are out) ---
        checkChallengeFailed(server, data);
    }

    /**
     * From tier 4 on the challenge is failed once no player is left in the game (all spectating or dead):
     * the timer is frozen and all clients are notified.
     */
    private static void checkChallengeFailed(MinecraftServer server, ChallengeWorldData data) {
        // Below tier 4 a challenge never fails. An empty server returns early so that it is never
        // marked failed with nobody online.
        if (data.getTier() < ChallengeWorldData.TIER_HC || data.isChallengeFailed()) {
            return;
        }
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) {
            return;
        }
        for (ServerPlayer p : players) {
            if (!p.isSpectator() && !p.isDeadOrDying()) {
                return; // somebody is still in the game → not failed
            }
        }
        data.setChallengeFailed(true);
        // Pausing only if running; a death from tier 4 has usually paused it already above.
        if (data.isTimer() && data.isTimerRunning()) {
            data.timerPause();
            data.setOverlay(ChallengeWorldData.OVERLAY_DEAD);
            syncTimer(server, data);
        }
        LeivsAPI.post(new ChallengeFailedEvent("all_dead", playerNames(server), data.currentTimerMillis()));
        // "challenge failed" to all clients with the frozen final time
        PacketDistributor.sendToAllPlayers(
                new ChallengeFailedPayload("all_dead", data.currentTimerMillis()));
        server.getPlayerList().broadcastSystemMessage(Component.translatable("leivs_challengecraft.challenge.failed"), false);
    }

    // ========== live team status (leivs_sync) ==========

    private static List<String> playerNames(MinecraftServer server) {
        List<String> names = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            names.add(p.getGameProfile().getName());
        }
        return names;
    }

    /** Sends everyone the current team status. Details: {@link #teamStatus} + {@link LeivSyncServer#broadcastTeam}. */
    private static void broadcastTeamStatus(MinecraftServer server) {
        LeivSyncServer.broadcastTeam(teamStatus(server));
    }

    /** Current team status (name + Y + XP level + alive) of all online players. */
    private static List<LeivTeamStatusPayload.Member> teamStatus(MinecraftServer server) {
        List<LeivTeamStatusPayload.Member> members = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            members.add(new LeivTeamStatusPayload.Member(p.getGameProfile().getName(), p.getY(), p.experienceLevel,
                    !p.isSpectator() && !p.isDeadOrDying()));
        }
        return members;
    }

    // ========== goals ==========

    /**
     * Marks a goal reached, only once: pauses the timer, switches everyone to the configured goal gamemode
     * (0 keeps the current mode) and announces it.
     */
    private static void completeGoal(MinecraftServer server, ChallengeWorldData data, int goal) {
        // completeGoal sets overlay 2, so this check makes every goal complete only once.
        if (data.getOverlay() == ChallengeWorldData.OVERLAY_GOAL) {
            return; // goal already reached
        }
        data.setOverlay(ChallengeWorldData.OVERLAY_GOAL);
        if (data.isTimer()) {
            data.timerPause();
            syncTimer(server, data);
        }
        int gamemode = data.getGoalGamemode();
        if (gamemode != ChallengeWorldData.GAMEMODE_NONE) { // none keeps the current mode
            // 2, 3 and 4 map to survival, creative and adventure. Any other non-zero value,
            // including 1 or negatives, means spectator.
            GameType type = switch (gamemode) {
                case ChallengeWorldData.GAMEMODE_SURVIVAL -> GameType.SURVIVAL;
                case ChallengeWorldData.GAMEMODE_CREATIVE -> GameType.CREATIVE;
                case ChallengeWorldData.GAMEMODE_ADVENTURE -> GameType.ADVENTURE;
                default -> GameType.SPECTATOR;
            };
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                player.setGameMode(type);
            }
        }
        PacketDistributor.sendToAllPlayers(new ChallengeCompletePayload(goal));
        server.getPlayerList().broadcastSystemMessage(goalReachedMessage(goal), false);
        LeivsAPI.post(new ChallengeGoalCompleteEvent(goalId(goal), goalReachedMessage(goal).getString(),
                playerNames(server), data.currentTimerMillis()));
    }

    private static Component goalReachedMessage(int goal) {
        return Component.translatable(switch (goal) {
            case ChallengeWorldData.GOAL_ALL_BOSSES -> "leivs_challengecraft.goal.reached.all_bosses";
            case ChallengeWorldData.GOAL_ALL_ADVANCEMENTS -> "leivs_challengecraft.goal.reached.all_advancements";
            default -> "leivs_challengecraft.goal.reached";
        });
    }

    private static String goalId(int goal) {
        return switch (goal) {
            case ChallengeWorldData.GOAL_ENDER_DRAGON -> "ender_dragon";
            case ChallengeWorldData.GOAL_ALL_BOSSES -> "all_bosses";
            case ChallengeWorldData.GOAL_ALL_ADVANCEMENTS -> "all_advancements";
            default -> "none";
        };
    }

    /** Goal 1: the ender dragon dies (health 0 after the damage event); for goal 2 it counts as a boss. */
    public static void onLivingDamaged(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof EnderDragon dragon) {
            // The dragon is judged here, once its health is 0 after damage. Further hits at 0
            // health run this again; the overlay check in completeGoal and the bit check in
            // onBossKilled keep that to one effect.
            if (dragon.level().isClientSide || dragon.getHealth() > 0f) {
                return;
            }
            MinecraftServer server = dragon.getServer();
            if (server == null) {
                return;
            }
            ChallengeWorldData data = ChallengeWorldData.get(server);
            if (data.getGoal() == ChallengeWorldData.GOAL_ENDER_DRAGON) {
                completeGoal(server, data, ChallengeWorldData.GOAL_ENDER_DRAGON);
            } else if (data.getGoal() == ChallengeWorldData.GOAL_ALL_BOSSES) {
                onBossKilled(server, data, ChallengeWorldData.BOSS_ENDER_DRAGON,
                        Component.translatable(dragon.getType().getDescriptionId()));
            }
        }
    }

    /**
     * Goal 2 ("all bosses"): wither, elder guardian and warden are counted on death; the dragon is counted
     * in {@link #onLivingDamaged}.
     */
    public static void onBossDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide) {
            return; // only the server decides
        }
        int bossBit;
        if (event.getEntity() instanceof WitherBoss) {
            bossBit = ChallengeWorldData.BOSS_WITHER;
        } else if (event.getEntity() instanceof ElderGuardian) {
            bossBit = ChallengeWorldData.BOSS_ELDER_GUARDIAN;
        } else if (event.getEntity() instanceof Warden) {
            bossBit = ChallengeWorldData.BOSS_WARDEN;
        } else {
            return;
        }
        MinecraftServer server = event.getEntity().getServer();
        if (server == null) {
            return;
        }
        ChallengeWorldData data = ChallengeWorldData.get(server);
        if (data.getGoal() != ChallengeWorldData.GOAL_ALL_BOSSES) {
            return;
        }
        onBossKilled(server, data, bossBit, Component.translatable(event.getEntity().getType().getDescriptionId()));
    }

    private static void onBossKilled(MinecraftServer server, ChallengeWorldData data, int bossBit, Component bossName) {
        // A boss whose bit is already set is ignored, so a second wither kill neither repeats the
        // message nor raises the count.
        if (data.getOverlay() == ChallengeWorldData.OVERLAY_GOAL || (data.getBossesKilled() & bossBit) != 0) {
            return; // goal already reached or this boss already counted
        }
        data.markBossKilled(bossBit);
        // The killed set is a bit mask: elder guardian 1, wither 2, warden 4, dragon 8. Only the
        // low four bits are counted; with wither and warden killed the mask is 6, so the progress
        // shows 2.
        int killed = Integer.bitCount(data.getBossesKilled() & ChallengeWorldData.BOSS_ALL);
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("leivs_challengecraft.goal.bosses.progress", bossName, killed), false);
        if (data.areAllBossesKilled()) {
            completeGoal(server, data, ChallengeWorldData.GOAL_ALL_BOSSES);
        }
    }

    /**
     * Goal 3 ("all advancements"): shows the progress in the action bar after each earned advancement.
     * Recipe advancements do not count.
     */
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ChallengeWorldData data = ChallengeWorldData.get(server);
        if (data.getGoal() != ChallengeWorldData.GOAL_ALL_ADVANCEMENTS || data.getOverlay() == ChallengeWorldData.OVERLAY_GOAL) {
            return;
        }
        // Recipe advancements are skipped here and in countAdvancements, so they neither trigger a
        // progress message nor count towards the total.
        if (event.getAdvancement().id().getPath().startsWith("recipes/")) {
            return;
        }
        int[] progress = countAdvancements(server, player);
        player.displayClientMessage(
                Component.translatable("leivs_challengecraft.goal.advancements.progress", progress[0], progress[1]),
                true);
        // total > 0 keeps a server with no non-recipe advancements from completing at once. The
        // count is of this one player's advancements only.
        if (progress[1] > 0 && progress[0] >= progress[1]) {
            completeGoal(server, data, ChallengeWorldData.GOAL_ALL_ADVANCEMENTS);
        }
    }

    /** {@code [earned, total]} without recipe advancements. */
    private static int[] countAdvancements(MinecraftServer server, ServerPlayer player) {
        int done = 0;
        int total = 0;
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            if (holder.id().getPath().startsWith("recipes/")) {
                continue;
            }
            total++;
            if (player.getAdvancements().getOrStartProgress(holder).isDone()) {
                done++;
            }
        }
        return new int[]{done, total};
    }

    // ========== start health ==========

    /**
     * Start health as a <i>permanent</i> max-health modifier (ADD_VALUE) relative to 20. The modifier is
     * removed and, if the difference is not 0, added again on every join. Only a fresh world fills the
     * health to the start value; otherwise the current health is set again to fit the new maximum.
     */
    private static void applyStartHealth(ServerPlayer player, ChallengeWorldData data, boolean freshWorld) {
        int startHealth = data.getStartHealth();
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // Removing first leaves at most one modifier under this id, always matching the
            // current start health. For example, start health 10 gives -10, so max health is 10;
            // start health 40 gives +20.
            maxHealth.removeModifier(START_HEALTH_MODIFIER_ID);
            double amount = startHealth - 20;
            if (amount != 0) {
                maxHealth.addOrReplacePermanentModifier(new AttributeModifier(
                        START_HEALTH_MODIFIER_ID, amount, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        if (freshWorld) {
            // Only on a new world is health filled up to the start value.
            player.setHealth(startHealth);
        } else {
            // setHealth clamps to the current maximum. For example, health 18 with start health 10
            // becomes 10, while health below the maximum is left unchanged.
            player.setHealth(player.getHealth()); // fit to the new maximum — nothing else
        }
    }

    // ========== tier 6: blocks healing ==========

    /** Tier 6: no healing at all. */
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        // Only tier 6 blocks healing; higher or lower tiers heal normally.
        if (ChallengeWorldData.get(server).getTier() == ChallengeWorldData.TIER_MHC) {
            event.setCanceled(true);
        }
    }

    // ========== sync helpers ==========

    public static void syncTimer(MinecraftServer server, ChallengeWorldData data) {
        // Timer state goes to all clients on both channels, so either kind of listener sees the
        // same running flag and time.
        PacketDistributor.sendToAllPlayers(timerPayload(data));
        // mirrors the current timer state on the leivs_sync channel
        LeivSyncServer.broadcastTimer(data.isTimerRunning(), data.currentTimerMillis());
    }

    /** Current, persisted settings as ONE payload. */
    private static ChallengeStatePayload statePayload(ChallengeWorldData data) {
        // modes go out as ordinals; unknown names fall back to the defaults
        return new ChallengeStatePayload(data.getTier(), data.isFullbright(), data.isTimer(),
                data.isPreciseTimer(), data.getGoal(), data.getChallenges(),
                BorderMode.byName(data.getBorderMode(), BorderMode.SUM).ordinal(),
                DownwardsMode.byName(data.getDownwardsMode(), DownwardsMode.TEAM).ordinal(),
                data.getDeathMode(), data.isHudEnabled(), data.getHudPosition(),
                data.getHudTextHiddenMask());
    }

    /** Pushes the current state to exactly one client. */
    public static void sendStateTo(ServerPlayer player, ChallengeWorldData data) {
        PacketDistributor.sendToPlayer(player, statePayload(data));
    }

    /** Pushes current state (+ timer, if enabled) to all clients. */
    public static void syncStateToAll(MinecraftServer server, ChallengeWorldData data) {
        PacketDistributor.sendToAllPlayers(statePayload(data));
        if (data.isTimer()) {
            syncTimer(server, data);
        }
    }

    private static ChallengeTimerPayload timerPayload(ChallengeWorldData data) {
        // The overlay value travels with the timer, so clients learn of a pause from death or a
        // goal in the same packet.
        return new ChallengeTimerPayload(data.isTimerRunning(), data.currentTimerMillis(), data.getOverlay());
    }
}
