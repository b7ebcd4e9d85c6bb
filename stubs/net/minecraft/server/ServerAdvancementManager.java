// Stand-in for Minecraft's ServerAdvancementManager: the server's advancements, as its data packs would load them.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final List<AdvancementHolder> advancements = new ArrayList<>();

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements; }

    public AdvancementHolder add(ResourceLocation id) {
        AdvancementHolder holder = new AdvancementHolder(id);
        advancements.add(holder);
        return holder;
    }
}
