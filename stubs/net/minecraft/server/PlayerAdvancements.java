// Stand-in for Minecraft's PlayerAdvancements: a player's progress; earning one posts AdvancementEarnEvent.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }

    /** Completes the advancement; only the first time posts the event. */
    public boolean award(AdvancementHolder advancement) {
        // Minecraft's award grants one named criterion and syncs progress to the client, while
        // this one takes no criterion and sends nothing.
        AdvancementProgress p = getOrStartProgress(advancement);
        if (p.isDone()) return false;
        p.grantProgress();
        NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
