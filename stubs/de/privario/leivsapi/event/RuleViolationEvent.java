// Stand-in for the maker's leivsapi RuleViolationEvent.
package de.privario.leivsapi.event;

import net.neoforged.bus.api.Event;

public class RuleViolationEvent extends Event {
    public final String player;
    public final String ruleId;
    public final String detail;

    public RuleViolationEvent(String player, String ruleId, String detail) {
        this.player = player;
        this.ruleId = ruleId;
        this.detail = detail;
    }
}
