/*
 * Drives the three rule challenges on a dedicated server built by HostTest. Each test queues one
 * challenge bit, joins players, moves them or changes their state, and advances the server tick by
 * tick so the rule code runs. Violations are collected by a RuleViolationEvent listener registered
 * before the checked ticks, and chat is read from each player's messages list. The only-downwards
 * tests cover the shared team floor and the per-player baseline, the border test covers centring
 * and sizing, and the crafting test checks that only the table refuses use.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.state.ChallengeWorldData;
import de.privario.leivsapi.event.RuleViolationEvent;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import org.junit.jupiter.api.Test;

/** Only downwards, level border and no crafting table. */
class ChallengeRuleTest extends HostTest {

    @Test
    void teamModeKillsWhoeverRisesAboveTheTeamFloorUntilRespawn() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, 0, ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        List<RuleViolationEvent> violations = events(RuleViolationEvent.class);
        // The first tick comes before any move, so the rule starts from the joined heights.
        ticks(1);
        a.setPos(0, 40, 0);
        // B stands 0.02 above A, yet the next tick records no violation, so a difference that
        // small is tolerated.
        b.setPos(0, 40.02, 0);
        ticks(1);
        assertTrue(violations.isEmpty(), "within the tolerance");

        // Moving A down to 20 lowers the shared floor, which leaves B at 40.02 above it on the
        // next tick.
        a.setPos(0, 20, 0);
        ticks(1);
        assertTrue(b.isDeadOrDying(), "B is now above the team floor");
        assertFalse(a.isDeadOrDying());
        assertEquals("only_downwards", violations.get(0).ruleId);
        assertEquals("B", violations.get(0).player);
        assertEquals("You went up. Only downwards!", last(b.messages));

        // A is killed and B respawned before the tick, so the floor follows B's spawn and the dead
        // A is not judged; the count stays at the one earlier violation.
        a.kill();
        server.getPlayerList().respawn(b);
        ticks(1);
        assertFalse(b.isDeadOrDying(), "respawning lifts the floor to the spawn; the dead are not judged");
        assertEquals(1, violations.size());
    }

    @Test
    void playerModeComparesWithTheOwnLastHeightAndResetsOnDimensionChange() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, 0, ChallengeWorldData.CHALLENGE_ONLY_DOWNWARDS);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        // From here on each player is measured only against their own previous height.
        data().setDownwardsMode("player");
        a.setPos(0, 10, 0);
        ticks(1);
        // B goes to the nether, climbs to 100 and comes back; the return counts as a new start, so
        // the higher position sets B's baseline instead of failing.
        b.changeDimension(server.getLevel("the_nether"));
        b.setPos(0, 100, 0);
        b.changeDimension(server.overworld());
        ticks(1);
        assertFalse(a.isDeadOrDying() || b.isDeadOrDying(), "each only against their own height; a new dimension is a new start");

        // One block above A's own 10 is enough to kill A, while B in the same tick is untouched.
        a.setPos(0, 11, 0);
        ticks(1);
        assertTrue(a.isDeadOrDying());
        assertFalse(b.isDeadOrDying());

        // Leaving and rejoining higher, at 120, is not punished because the join takes a new
        // baseline.
        server.getPlayerList().remove(b);
        b.setPos(0, 120, 0);
        server.getPlayerList().placeNewPlayer(b);
        ticks(1);
        assertFalse(b.isDeadOrDying(), "a join sets a new baseline");
    }

    @Test
    void levelBorderIsCentredOnceAndSizedByTheLevelsOfPlayersInPlay() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, 0, ChallengeWorldData.CHALLENGE_LEVEL_BORDER);
        ServerPlayer a = join("A", 0);
        ServerPlayer b = join("B", 0);
        ServerPlayer watcher = join("W", 0);
        // Only A is moved before the first tick, so the centre is taken from A's position at 10,
        // -20.
        a.setPos(10, 64, -20);
        a.experienceLevel = 3;
        b.experienceLevel = 5;
        watcher.experienceLevel = 30;
        watcher.setGameMode(GameType.SPECTATOR);
        ticks(1);
        WorldBorder border = server.overworld().getWorldBorder();
        assertEquals(10, border.getCenterX(), "centred on the first player");
        assertEquals(-20, border.getCenterZ());
        // 9.0 is one more than the sum 3 + 5 of A and B; the spectator's 30 levels are left out.
        assertEquals(9.0, border.getSize());

        // A moves far away yet the centre stays, and in max mode 6.0 is one more than the larger
        // level 5.
        a.setPos(500, 64, 500);
        data().setBorderMode("max");
        ticks(1);
        assertEquals(10, border.getCenterX(), "the centre stays");
        assertEquals(6.0, border.getSize());
        data().setBorderMode("unknown");
        ticks(1);
        assertEquals(9.0, border.getSize(), "an unknown mode sums");
    }

    @Test
    void craftingTablesCannotBeUsed() {
        server();
        queue(ChallengeWorldData.TIER_NORMAL, false, 0, ChallengeWorldData.CHALLENGE_NO_CRAFTING_TABLE);
        ServerPlayer p = join("P", 0);
        BlockPos table = new BlockPos(1, 64, 2);
        server.overworld().setBlockAndUpdate(table, Blocks.CRAFTING_TABLE.defaultBlockState());
        server.overworld().setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        List<RuleViolationEvent> violations = events(RuleViolationEvent.class);

        // Using the table returns false and records one violation whose detail is the position as
        // x, y, z.
        assertFalse(p.useItemOn(table));
        assertEquals("Crafting tables are forbidden in this challenge.", last(p.messages));
        assertEquals("1, 64, 2", violations.get(0).detail);
        assertTrue(p.useItemOn(new BlockPos(0, 63, 0)));

        // Once set replaces the settings, the table works again and no second violation is
        // recorded.
        data().set(ChallengeWorldData.TIER_NORMAL, false, false, false, 0, 0, 1, 20, false);
        assertTrue(p.useItemOn(table));
        assertEquals(1, violations.size());
    }
}
