// Stand-in for the maker's leivsnetwork team status: every online player's name, height, level and whether alive.
package de.privario.leivsnetwork.payload;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LeivTeamStatusPayload(List<Member> members) implements CustomPacketPayload {
    public static final Type<LeivTeamStatusPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("leivs_sync", "team"));

    public static final StreamCodec<ByteBuf, LeivTeamStatusPayload> STREAM_CODEC = StreamCodec.of((buf, p) -> {
        ByteBufCodecs.VAR_INT.encode(buf, p.members().size());
        for (Member m : p.members()) {
            ByteBufCodecs.STRING_UTF8.encode(buf, m.name());
            buf.writeDouble(m.y());
            ByteBufCodecs.VAR_INT.encode(buf, m.xpLevel());
            buf.writeBoolean(m.alive());
        }
    }, buf -> {
        List<Member> members = new ArrayList<>();
        for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
            members.add(new Member(ByteBufCodecs.STRING_UTF8.decode(buf), buf.readDouble(),
                    ByteBufCodecs.VAR_INT.decode(buf), buf.readBoolean()));
        }
        return new LeivTeamStatusPayload(members);
    });

    public record Member(String name, double y, int xpLevel, boolean alive) {}

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
