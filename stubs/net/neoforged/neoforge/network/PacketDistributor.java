// Stand-in for NeoForge's PacketDistributor: a loop-back network that encodes, decodes and hands payloads on.
package net.neoforged.neoforge.network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    /** The payload reaches the player's connection; on a client whose local player it is, its handler runs. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Entry<CustomPacketPayload> entry = entry(payload, true);
        CustomPacketPayload received = transfer(entry, payload);
        player.received.add(received);
        Minecraft minecraft = Minecraft.getInstance();
        // The client handler runs here and at once, only for the local player's own ServerPlayer;
        // NeoForge sends over the connection and the handler runs later, when the packet arrives.
        if (minecraft != null && minecraft.player != null && minecraft.player.serverPlayer == player) {
            entry.handler().handle(received, new Context(minecraft.player));
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        MinecraftServer server = MinecraftServer.current();
        if (server != null) {
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                sendToPlayer(player, payload);
            }
        }
    }

    /** From the local player to the integrated server, whose handler sees that player as the sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Entry<CustomPacketPayload> entry = entry(payload, false);
        // The server handler runs synchronously inside this call, unlike NeoForge, where it runs
        // only once the packet reaches the server.
        entry.handler().handle(transfer(entry, payload), new Context(Minecraft.getInstance().player.serverPlayer));
    }

    @SuppressWarnings("unchecked")
    private static PayloadRegistrar.Entry<CustomPacketPayload> entry(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Entry<?> entry = PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (entry == null || entry.toClient() != toClient) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        }
        return (PayloadRegistrar.Entry<CustomPacketPayload>) entry;
    }

    private static CustomPacketPayload transfer(PayloadRegistrar.Entry<CustomPacketPayload> entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, payload);
        return entry.codec().decode(buf);
    }

    private record Context(Player player) implements IPayloadContext {}
}
