/*
 * Checks rule updates sent by a client, team-status broadcasts and saved world data on a host with
 * real players. The first test counts the state and timer payloads a second player gets after each
 * update. The second counts LeivTeamStatusPayload sends across joins, ticks and a respawn. The
 * third stops a server, starts a new one on the same folder and reads the data back, also from a
 * file holding a single key.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.network.ChallengeRulesUpdatePayload;
import de.privario.leivs_challengecraft.network.ChallengeStatePayload;
import de.privario.leivs_challengecraft.network.ChallengeTimerPayload;
import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;
import de.privario.leivsnetwork.payload.LeivTimerPayload;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Rule changes from a client, team status on leivs_sync, and the saved world data. */
class SyncAndDataTest extends HostTest {

    /**
     * Sent from the client, so each update is handled as coming from the local player, whose op
     * level decides whether it applies.
     */
    private void send(int field, int value) {
        PacketDistributor.sendToServer(new ChallengeRulesUpdatePayload(field, value));
    }

    @Test
    void ruleChangesFromAClientAreClampedAndSyncedOnceToEveryone() {
        client();
        joinWorld(true);
        ServerPlayer friend = join("Friend", 0);
        // Friend's count after joining is the baseline for the counts below.
        int states = received(friend, ChallengeStatePayload.class).size();

        // No value here is refused for being out of range, so each of the nine sends yields
        // exactly one state payload to Friend, giving states + 9.
        send(ChallengeRulesUpdatePayload.FIELD_TIMER, 5);
        send(ChallengeRulesUpdatePayload.FIELD_PRECISE_TIMER, 1);
        send(ChallengeRulesUpdatePayload.FIELD_FULLBRIGHT, 1);
        send(ChallengeRulesUpdatePayload.FIELD_BORDER_MODE, 1);
        send(ChallengeRulesUpdatePayload.FIELD_DOWNWARDS_MODE, 1);
        send(ChallengeRulesUpdatePayload.FIELD_DEATH_MODE, 5);
        send(ChallengeRulesUpdatePayload.FIELD_HUD_ENABLED, 0);
        send(ChallengeRulesUpdatePayload.FIELD_HUD_POSITION, -1);
        send(ChallengeRulesUpdatePayload.FIELD_HUD_TEXT, 2);
        assertEquals(new ChallengeStatePayload(-1, true, true, true, 0, 0, 1, 1, 2, false, 3, 2),
                last(received(friend, ChallengeStatePayload.class)));
        assertEquals(states + 9, received(friend, ChallengeStatePayload.class).size());
        assertEquals(9, received(friend, ChallengeTimerPayload.class).size(), "with the timer on, the timer follows");

        // Out-of-range mode values end on what a fresh world starts with ("sum", "team", death
        // mode 0), while a second HUD_TEXT of 2 clears the bit the first one set, leaving mask 0.
        send(ChallengeRulesUpdatePayload.FIELD_BORDER_MODE, 7);
        send(ChallengeRulesUpdatePayload.FIELD_DOWNWARDS_MODE, -1);
        send(ChallengeRulesUpdatePayload.FIELD_DEATH_MODE, -1);
        send(ChallengeRulesUpdatePayload.FIELD_HUD_TEXT, 2);
        assertEquals("sum", data().getBorderMode());
        assertEquals("team", data().getDownwardsMode());
        assertEquals(0, data().getDeathMode());
        assertEquals(0, data().getHudTextHiddenMask());
        // Field 9 matches no field and sends nothing, so the count is the nine above plus these
        // four: states + 13.
        send(9, 1);
        assertEquals(states + 13, received(friend, ChallengeStatePayload.class).size(), "an unknown field is ignored");

        // With op level 0 the same kind of request is refused: the timer rule stays on, the
        // refusal goes to the sender, and Friend gets no new state.
        mc.player.serverPlayer.opLevel = 0;
        send(ChallengeRulesUpdatePayload.FIELD_TIMER, 0);
        assertTrue(data().isTimer());
        assertEquals("You are not allowed to manage the challenge.", last(mc.player.serverPlayer.messages));
        assertEquals(states + 13, received(friend, ChallengeStatePayload.class).size());
    }

    @Test
    void teamStatusGoesOutEveryTenTicksOnJoinAndAfterRespawnWithTheTimerMirrored() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, true, 0, ChallengeWorldData.CHALLENGE_LEVEL_BORDER);
        ServerPlayer a = join("A", 0);
        assertEquals(2, received(a, LeivTeamStatusPayload.class).size(), "sent to the newcomer, then to all");
        // The shared timer payload mirrors the queued running timer, still at 0 ms.
        assertEquals(new LeivTimerPayload(true, 0L), last(received(a, LeivTimerPayload.class)));
        ServerPlayer b = join("B", 0);
        b.experienceLevel = 7;
        assertEquals(3, received(a, LeivTeamStatusPayload.class).size());

        ticks(10);
        assertEquals(4, received(a, LeivTeamStatusPayload.class).size());
        // B's level 7 was set after joining, so the member entry reflects B as of the tick-10
        // broadcast, not the join.
        assertEquals(new LeivTeamStatusPayload.Member("B", 64.0, 7, true), last(received(a, LeivTeamStatusPayload.class)).members().get(1));
        b.kill();
        // The respawn sends a status at once, without waiting for the next ten-tick broadcast.
        server.getPlayerList().respawn(b);
        assertEquals(5, received(a, LeivTeamStatusPayload.class).size());

        // These settings leave no challenge that needs team status, so ten more ticks add nothing.
        data().set(ChallengeWorldData.TIER_NORMAL, false, true, false, 0, 0, 1, 20, false);
        ticks(10);
        assertEquals(5, received(a, LeivTeamStatusPayload.class).size(), "no challenge needs it");
    }

    @Test
    void worldDataIsSavedAndReadByTheNextServer() throws Exception {
        server();
        queue(ChallengeWorldData.TIER_UHC, true, ChallengeWorldData.GOAL_ALL_BOSSES, 6);
        join("A", 0);
        // Three ticks at 50 ms each put 150 ms on the running timer, which the next server must
        // read back.
        ticks(3);
        data().setBorderMode("max");
        data().setHudPosition(2);
        data().markBossKilled(ChallengeWorldData.BOSS_WITHER);
        server.stopServer();

        server = new MinecraftServer(dir.resolve("world"), null);
        assertEquals(ChallengeWorldData.TIER_UHC, data().getTier());
        assertEquals(6, data().getChallenges());
        assertEquals(150L, data().currentTimerMillis());
        assertTrue(data().isTimerRunning());
        assertEquals("max", data().getBorderMode());
        assertEquals(2, data().getHudPosition());
        assertEquals(ChallengeWorldData.BOSS_WITHER, data().getBossesKilled());
        server.stopServer();

        // A file holding only the tier shows the value filled in for each missing key.
        Files.writeString(dir.resolve("world/data/leivs_challengecraft.dat"), "tier=4\n");
        server = new MinecraftServer(dir.resolve("world"), null);
        assertEquals(4, data().getTier());
        assertEquals(ChallengeWorldData.GAMEMODE_SPECTATOR, data().getGoalGamemode());
        assertEquals(20, data().getStartHealth());
        assertEquals(List.of("sum", "team"), List.of(data().getBorderMode(), data().getDownwardsMode()));
        assertTrue(data().isHudEnabled());
        assertEquals(ChallengeWorldData.HUD_POS_TOP_RIGHT, data().getHudPosition());
        assertFalse(data().isTimerStarted());
    }
}
