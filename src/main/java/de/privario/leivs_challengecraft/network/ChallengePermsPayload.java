/*
 * Tells a client whether its player may manage ChallengeCraft. The network handler passes the flag
 * to ClientChallengeState.acceptPerms on the game thread.
 */
package de.privario.leivs_challengecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: der Spieler hat (true) oder fehlt ihm (false) die Admin-Berechtigung für ChallengeCraft. */
public record ChallengePermsPayload(boolean canManage) implements CustomPacketPayload {

    public static final Type<ChallengePermsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "perms"));

    /**
     * Encoded as a single boolean byte on the channel leivs_challengecraft:perms, with no other
     * fields.
     */
    public static final StreamCodec<ByteBuf, ChallengePermsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ChallengePermsPayload::canManage,
            ChallengePermsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
