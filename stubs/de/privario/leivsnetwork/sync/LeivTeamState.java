// Stand-in for the maker's leivsnetwork client team state: the last team status received.
package de.privario.leivsnetwork.sync;

import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;

import java.util.List;

public final class LeivTeamState {
    private static List<LeivTeamStatusPayload.Member> members = List.of();

    private LeivTeamState() {}

    public static List<LeivTeamStatusPayload.Member> members() { return members; }

    public static void accept(List<LeivTeamStatusPayload.Member> received) {
        members = List.copyOf(received);
    }

    public static void clear() {
        members = List.of();
    }
}
