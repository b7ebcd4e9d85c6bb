/*
 * Carries a failure reason and the elapsed time in milliseconds from server to client. There the
 * network handler shows a fail banner with the reason and plays a sound.
 */
package de.privario.leivs_challengecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: Challenge gescheitert. Zeigt einen Fail-Banner. */
public record ChallengeFailedPayload(String reason, long elapsedMs) implements CustomPacketPayload {

    /**
     * The channel id is leivs_challengecraft:challenge_failed. It must match on both sides for the
     * payload to be recognised.
     */
    public static final Type<ChallengeFailedPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "challenge_failed"));

    /**
     * Encodes the fields in the listed order and decodes them in the same order into the
     * constructor. Reason is sent as a length-prefixed UTF-8 string, elapsedMs as a
     * variable-length long.
     */
    public static final StreamCodec<ByteBuf, ChallengeFailedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ChallengeFailedPayload::reason,
            ByteBufCodecs.VAR_LONG, ChallengeFailedPayload::elapsedMs,
            ChallengeFailedPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
