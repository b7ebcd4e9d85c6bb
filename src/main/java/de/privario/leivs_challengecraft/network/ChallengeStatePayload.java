/*
 * Snapshot of the challenge settings that the server sends to clients, where the network handler
 * passes it to ClientChallengeState.accept. It carries twelve values in one frame: toggles for
 * fullbright, timer, precise timer and HUD, and int codes for tier, goal, challenges, the three
 * modes, HUD position and the hidden-text mask.
 */
package de.privario.leivs_challengecraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → Client: synchronisiert den persistenten Challenge-State.
 */
public record ChallengeStatePayload(
        int tier,
        boolean fullbright,
        boolean timer,
        boolean preciseTimer,
        int goal,
        int challenges,
        int borderMode,
        int downwardsMode,
        int deathMode,
        boolean hudEnabled,
        int hudPosition,
        int hudTextHiddenMask
) implements CustomPacketPayload {

    public static final Type<ChallengeStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "state"));

    /**
     * Hand-written codec. The buffer carries no field names, so the reader must make its reads in
     * exactly the writer's order and types. A field added to one list but not the other shifts
     * every later value. Booleans take one byte and ints are VarInts, so values from 0 to 127 take
     * one byte and negatives take five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChallengeStatePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.tier());
                        buf.writeBoolean(p.fullbright());
                        buf.writeBoolean(p.timer());
                        buf.writeBoolean(p.preciseTimer());
                        buf.writeVarInt(p.goal());
                        buf.writeVarInt(p.challenges());
                        buf.writeVarInt(p.borderMode());
                        buf.writeVarInt(p.downwardsMode());
                        buf.writeVarInt(p.deathMode());
                        buf.writeBoolean(p.hudEnabled());
                        buf.writeVarInt(p.hudPosition());
                        // The last field written, and the reader below reads it last.
                        buf.writeVarInt(p.hudTextHiddenMask());
                    },
                    buf -> new ChallengeStatePayload(
                            buf.readVarInt(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readBoolean(),
                            buf.readVarInt(),
                            buf.readVarInt()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
