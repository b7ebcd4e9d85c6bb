/*
 * Network payload holding a running flag, an elapsed time in milliseconds and an integer overlay,
 * identified by the leivs_challengecraft:timer id.
 */
package de.privario.leivs_challengecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChallengeTimerPayload(
        boolean running,
        long elapsedMs,
        int overlay
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ChallengeTimerPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "timer"));

    /**
     * Fields go on the wire in this order: running as a boolean, elapsedMs as a VarLong, then
     * overlay as a VarInt. Both sides must share this codec, because reordering misreads every
     * later field.
     */
    public static final StreamCodec<ByteBuf, ChallengeTimerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ChallengeTimerPayload::running,
            ByteBufCodecs.VAR_LONG, ChallengeTimerPayload::elapsedMs,
            ByteBufCodecs.VAR_INT, ChallengeTimerPayload::overlay,
            ChallengeTimerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
