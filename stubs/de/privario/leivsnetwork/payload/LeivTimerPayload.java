// Stand-in for the maker's leivsnetwork timer mirror: running flag and elapsed time.
package de.privario.leivsnetwork.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LeivTimerPayload(boolean running, long elapsedMs) implements CustomPacketPayload {
    public static final Type<LeivTimerPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_sync", "timer"));

    public static final StreamCodec<ByteBuf, LeivTimerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, LeivTimerPayload::running,
            ByteBufCodecs.VAR_LONG, LeivTimerPayload::elapsedMs,
            LeivTimerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
