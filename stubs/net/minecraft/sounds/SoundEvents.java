// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only these two of the game's sound events.
 */
public final class SoundEvents {
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE =
            new SoundEvent(ResourceLocation.withDefaultNamespace("ui.toast.challenge_complete"));
    public static final SoundEvent RESPAWN_ANCHOR_DEPLETE =
            new SoundEvent(ResourceLocation.withDefaultNamespace("block.respawn_anchor.deplete"));

    private SoundEvents() {}
}
