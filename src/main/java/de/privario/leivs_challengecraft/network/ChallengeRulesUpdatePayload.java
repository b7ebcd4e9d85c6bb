/*
 * Asks the server to change one challenge rule, named by a field id, to an int value. The server
 * handler checks the sender's permission, applies the value and then resyncs every player.
 */
package de.privario.leivs_challengecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → Server: eine Challenge-Regel soll geändert werden.
 * Server setzt {@code field → value} und sendet einen einzelnen autoritativen
 * Sync-Frame an alle zurück.
 */
public record ChallengeRulesUpdatePayload(int field, int value) implements CustomPacketPayload {

    /**
     * Field ids as read by the server's switch. The value means on/off (zero or nonzero) for
     * toggles and an enum ordinal for the border and downwards modes. For the death mode it is
     * clamped, for the HUD position it is taken raw, and for HUD text it is the argument to
     * toggleHudText.
     */
    public static final int FIELD_TIMER     = 0;
    public static final int FIELD_PRECISE_TIMER = 1;
    public static final int FIELD_FULLBRIGHT  = 2;
    public static final int FIELD_BORDER_MODE  = 3;
    public static final int FIELD_DOWNWARDS_MODE = 4;
    public static final int FIELD_DEATH_MODE   = 5;
    public static final int FIELD_HUD_ENABLED  = 6;
    public static final int FIELD_HUD_POSITION = 7;
    public static final int FIELD_HUD_TEXT     = 8;

    public static final Type<ChallengeRulesUpdatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_challengecraft", "rules_update"));

    /**
     * Both ints travel as VarInts, so small ids and values take one byte, while a negative value
     * takes five.
     */
    public static final StreamCodec<ByteBuf, ChallengeRulesUpdatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ChallengeRulesUpdatePayload::field,
            ByteBufCodecs.VAR_INT, ChallengeRulesUpdatePayload::value,
            ChallengeRulesUpdatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
