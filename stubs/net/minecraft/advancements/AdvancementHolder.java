// Stand-in for Minecraft's AdvancementHolder: an advancement by id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id) {}
