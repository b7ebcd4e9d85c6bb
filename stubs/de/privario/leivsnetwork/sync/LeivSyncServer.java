// Stand-in for the maker's leivsnetwork server side: team status and timer on the leivs_sync channel.
package de.privario.leivsnetwork.sync;

import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;
import de.privario.leivsnetwork.payload.LeivTimerPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class LeivSyncServer {
    private LeivSyncServer() {}

    /** The library's own payloads, registered on the mod bus like any mod's. */
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToClient(LeivTeamStatusPayload.TYPE, LeivTeamStatusPayload.STREAM_CODEC,
                        (p, ctx) -> ctx.enqueueWork(() -> LeivTeamState.accept(p.members())))
                .playToClient(LeivTimerPayload.TYPE, LeivTimerPayload.STREAM_CODEC,
                        (p, ctx) -> ctx.enqueueWork(() -> LeivClientTimer.accept(p.running(), p.elapsedMs())));
    }

    public static void sendTeamTo(ServerPlayer player, List<LeivTeamStatusPayload.Member> members) {
        PacketDistributor.sendToPlayer(player, new LeivTeamStatusPayload(members));
    }

    public static void broadcastTeam(List<LeivTeamStatusPayload.Member> members) {
        PacketDistributor.sendToAllPlayers(new LeivTeamStatusPayload(members));
    }

    public static void sendTimerTo(ServerPlayer player, boolean running, long elapsedMs) {
        PacketDistributor.sendToPlayer(player, new LeivTimerPayload(running, elapsedMs));
    }

    public static void broadcastTimer(boolean running, long elapsedMs) {
        PacketDistributor.sendToAllPlayers(new LeivTimerPayload(running, elapsedMs));
    }
}
