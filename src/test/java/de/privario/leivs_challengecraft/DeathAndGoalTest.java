/*
 * Checks on a dedicated server what the mod does when players or bosses die and when advancements
 * are earned: shared and individual deaths by tier and death mode, failing a challenge, the boss,
 * dragon and advancement goals, and the missing healing in tier 6. Each test queues settings,
 * joins players, and registers listeners for NeoForge events such as LivingDeathEvent,
 * SharedDeathEvent, ChallengeFailedEvent and ChallengeGoalCompleteEvent before acting, so the
 * lists hold only what followed. Payloads sent to a player are read from its received list.
 * Elapsed times follow server ticks at 50 ms each.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.network.ChallengeCompletePayload;
import de.privario.leivs_challengecraft.network.ChallengeFailedPayload;
import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsapi.event.ChallengeFailedEvent;
import de.privario.leivsapi.event.ChallengeGoalCompleteEvent;
import de.privario.leivsapi.event.SharedDeathEvent;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

/** Deaths, goals and tier 6. */
class DeathAndGoalTest extends HostTest {

    @Test
    void hardcoreDeathPausesTheTimerKillsEveryoneOnceAndFailsTheChallenge() {
        server();
        queue(ChallengeWorldData.TIER_HC, true, 0, 0);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        ServerPlayer c = join("C", 0);
        ServerPlayer watcher = join("W", 0);
        watcher.setGameMode(GameType.SPECTATOR);
        // Ten ticks with the timer on put the elapsed time at 500 ms.
        ticks(10);
        List<LivingDeathEvent> deaths = events(LivingDeathEvent.class);
        List<SharedDeathEvent> shared = events(SharedDeathEvent.class);
        List<ChallengeFailedEvent> failed = events(ChallengeFailedEvent.class);

        // Killing A in hardcore kills B and C once each, three deaths with A's own; the spectator
        // is spared yet listed among the shared players.
        a.kill();
        assertEquals(3, deaths.size(), "B and C die once each; the spectator is spared");
        assertFalse(watcher.isDeadOrDying());
        assertEquals(1, shared.size());
        assertEquals(List.of("A", "B", "C", "W"), shared.get(0).players);
        assertTrue(c.messages.contains("A died, and everyone dies with them."));
        // The shared death pauses the timer and sends each player a stopped timer payload at 500
        // ms with the dead overlay.
        assertFalse(data().isTimerRunning());
        assertEquals(new ChallengeTimerPayload(false, 500L, ChallengeWorldData.OVERLAY_DEAD),
                last(received(b, ChallengeTimerPayload.class)));
        assertEquals(1, failed.size());
        assertEquals(500L, failed.get(0).elapsedMs);
        assertEquals(new ChallengeFailedPayload("all_dead", 500L), last(received(watcher, ChallengeFailedPayload.class)));
        assertTrue(watcher.messages.contains("Challenge failed: nobody is left in play."));

        // Since everyone died together, A respawns in survival, and a later death fails nothing a
        // second time.
        server.getPlayerList().respawn(a);
        assertEquals(GameType.SURVIVAL, a.getGameMode(), "all died together, so they play on");
        c.kill();
        assertEquals(1, failed.size(), "a challenge fails once");
    }

    @Test
    void individualHardcoreDeathMakesTheRespawnedASpectator() {
        server();
        queue(ChallengeWorldData.TIER_UHC, false, 0, 0);
        // Individual mode keeps the death to A; respawned in this tier A becomes a spectator, and
        // the challenge fails only when B, the last player in play, dies.
        data().setDeathMode(ChallengeWorldData.DEATH_MODE_INDIVIDUAL);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        List<ChallengeFailedEvent> failed = events(ChallengeFailedEvent.class);

        a.kill();
        assertFalse(b.isDeadOrDying());
        server.getPlayerList().respawn(a);
        assertEquals(GameType.SPECTATOR, a.getGameMode());
        assertTrue(failed.isEmpty());
        b.kill();
        assertEquals(1, failed.size());
    }

    @Test
    void sharedDeathBelowHardcoreOnlyWhenChosen() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, 0, 0);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        // In the normal tier deaths stay separate by default and A plays on; in all-die mode B
        // dies with A, yet the challenge still does not fail.
        a.kill();
        assertFalse(b.isDeadOrDying());
        server.getPlayerList().respawn(a);
        assertEquals(GameType.SURVIVAL, a.getGameMode());

        data().setDeathMode(ChallengeWorldData.DEATH_MODE_ALL_DIE);
        a.kill();
        assertTrue(b.isDeadOrDying());
        assertFalse(data().isChallengeFailed(), "below tier 4 a challenge never fails");
    }

    @Test
    void dragonGoalCompletesOnceWhenItsHealthReachesZero() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, true, ChallengeWorldData.GOAL_ENDER_DRAGON, 0);
        ServerPlayer p = join("P", 0);
        // Four ticks give the 200 ms that the goal event reports.
        ticks(4);
        List<ChallengeGoalCompleteEvent> complete = events(ChallengeGoalCompleteEvent.class);
        EnderDragon dragon = new EnderDragon(server.getLevel("the_end"));
        // The first 150 damage leaves the dragon alive; the next 100 brings its health to zero and
        // completes the goal.
        dragon.hurt(150f);
        assertTrue(complete.isEmpty());
        dragon.hurt(100f);

        assertEquals(1, complete.size());
        assertEquals("ender_dragon", complete.get(0).goalId);
        assertEquals("Goal reached: the ender dragon is dead!", complete.get(0).message);
        assertEquals(200L, complete.get(0).elapsedMs);
        assertFalse(data().isTimerRunning());
        // Completion stops the timer and, with the spectator goal game mode queued, makes the
        // player a spectator.
        assertEquals(GameType.SPECTATOR, p.getGameMode());
        assertEquals(List.of(new ChallengeCompletePayload(1)), received(p, ChallengeCompletePayload.class));
        assertEquals("Goal reached: the ender dragon is dead!", last(p.messages));

        // A second dragon, here in the overworld, does not complete the goal again.
        new EnderDragon(server.overworld()).kill();
        assertEquals(1, complete.size());
    }

    @Test
    void allBossesGoalCountsEachBossOnce() {
        server();
        // The goal game mode is none, so completion leaves the player in survival.
        ChallengeWorldData.queuePendingCreation(ChallengeWorldData.TIER_NORMAL, false, false, false,
                ChallengeWorldData.GOAL_ALL_BOSSES, 0, ChallengeWorldData.GAMEMODE_NONE, 20, false);
        ServerPlayer p = join("P", 0);
        List<ChallengeGoalCompleteEvent> complete = events(ChallengeGoalCompleteEvent.class);

        new WitherBoss(server.overworld()).kill();
        // The second Wither adds no message, so three of the four bosses are counted before the
        // dragon.
        new WitherBoss(server.overworld()).kill();
        new ElderGuardian(server.overworld()).kill();
        new Warden(server.overworld()).kill();
        assertEquals(List.of("Wither defeated (1/4 bosses)", "Elder Guardian defeated (2/4 bosses)",
                "Warden defeated (3/4 bosses)"), p.messages);
        assertTrue(complete.isEmpty());
        new EnderDragon(server.getLevel("the_end")).kill();
        assertEquals("Ender Dragon defeated (4/4 bosses)", p.messages.get(3));
        assertEquals("all_bosses", complete.get(0).goalId);
        assertEquals(GameType.SURVIVAL, p.getGameMode(), "goal game mode none keeps the mode");
    }

    @Test
    void allAdvancementsGoalCountsAllButRecipes() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, ChallengeWorldData.GOAL_ALL_ADVANCEMENTS, 0);
        AdvancementHolder root = server.getAdvancements().add(ResourceLocation.withDefaultNamespace("story/root"));
        AdvancementHolder stone = server.getAdvancements().add(ResourceLocation.withDefaultNamespace("story/mine_stone"));
        AdvancementHolder recipe = server.getAdvancements().add(ResourceLocation.withDefaultNamespace("recipes/misc/stick"));
        ServerPlayer p = join("P", 0);
        List<ChallengeGoalCompleteEvent> complete = events(ChallengeGoalCompleteEvent.class);

        // Recipe advancements are not counted and send no message, so the total is 2 and the
        // second counted one completes the goal.
        p.getAdvancements().award(recipe);
        assertTrue(p.messages.isEmpty());
        p.getAdvancements().award(root);
        assertEquals("Advancements: 1/2", last(p.messages));
        p.getAdvancements().award(stone);
        assertEquals("Advancements: 2/2", p.messages.get(1));
        assertEquals("Goal reached: every advancement is done!", last(p.messages));
        assertEquals("all_advancements", complete.get(0).goalId);
    }

    @Test
    void onlyTierSixStopsHealing() {
        server();
        queue(ChallengeWorldData.TIER_MHC, false, 0, 0);
        ServerPlayer p = join("P", 0);
        // In tier 6 healing is blocked, so 20 - 5 stays 15; after set moves to UHC, healing brings
        // it back to 20.
        p.hurt(5f);
        p.heal(5f);
        assertEquals(15f, p.getHealth());
        data().set(ChallengeWorldData.TIER_UHC, false, false, false, 0, 0, 1, 20, false);
        p.heal(5f);
        assertEquals(20f, p.getHealth());
    }
}
