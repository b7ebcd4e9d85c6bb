/*
 * Network payload holding one integer goal, identified by the leivs_challengecraft:complete id and
 * encoded as a single variable-length integer.
 */
package de.privario.leivs_challengecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChallengeCompletePayload(int goal) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ChallengeCompletePayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "complete"));

    /**
     * The composite codec writes only goal as a VarInt, so small values fit in one byte, and
     * decodes by passing the value to the record constructor.
     */
    public static final StreamCodec<ByteBuf, ChallengeCompletePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ChallengeCompletePayload::goal,
            ChallengeCompletePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
