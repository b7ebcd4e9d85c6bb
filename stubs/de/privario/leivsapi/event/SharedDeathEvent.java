// Stand-in for the maker's leivsapi SharedDeathEvent.
package de.privario.leivsapi.event;

import java.util.List;

import net.neoforged.bus.api.Event;

public class SharedDeathEvent extends Event {
    public final String trigger;
    public final List<String> players;
    public final String mode;

    public SharedDeathEvent(String trigger, List<String> players, String mode) {
        this.trigger = trigger;
        this.players = players;
        this.mode = mode;
    }
}
