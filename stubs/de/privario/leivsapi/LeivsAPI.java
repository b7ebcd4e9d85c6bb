// Stand-in for the maker's leivsapi: posts challenge events on the game bus.
package de.privario.leivsapi;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

public final class LeivsAPI {
    private LeivsAPI() {}

    public static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
