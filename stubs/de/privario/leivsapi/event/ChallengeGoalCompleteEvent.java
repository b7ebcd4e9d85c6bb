// Stand-in for the maker's leivsapi ChallengeGoalCompleteEvent.
package de.privario.leivsapi.event;

import java.util.List;

import net.neoforged.bus.api.Event;

public class ChallengeGoalCompleteEvent extends Event {
    public final String goalId;
    public final String message;
    public final List<String> players;
    public final long elapsedMs;

    public ChallengeGoalCompleteEvent(String goalId, String message, List<String> players, long elapsedMs) {
        this.goalId = goalId;
        this.message = message;
        this.players = players;
        this.elapsedMs = elapsedMs;
    }
}
