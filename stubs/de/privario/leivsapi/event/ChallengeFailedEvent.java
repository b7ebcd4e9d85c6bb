// Stand-in for the maker's leivsapi ChallengeFailedEvent.
package de.privario.leivsapi.event;

import java.util.List;

import net.neoforged.bus.api.Event;

public class ChallengeFailedEvent extends Event {
    public final String reason;
    public final List<String> players;
    public final long elapsedMs;

    public ChallengeFailedEvent(String reason, List<String> players, long elapsedMs) {
        this.reason = reason;
        this.players = players;
        this.elapsedMs = elapsedMs;
    }
}
