// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers, and payloads to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<CustomPacketPayload>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * A second handler for a type replaces the first here; Fabric API keeps the first and returns
     * false.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type.id(), (PlayPayloadHandler<CustomPacketPayload>) handler);
    }

    public static Set<Identifier> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** True only when the server this client plays on has a receiver for this type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.serverChannels.contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && connection.serverChannels.contains(payload.type().id())) {
            RegistryFriendlyByteBuf buffer = PayloadTypeRegistry.serverboundPlay().encode(payload, new RegistryFriendlyByteBuf());
            connection.server.receive(() -> ServerPlayNetworking.receive(connection.server.player, payload.type().id(), buffer));
        }
    }

    /** A payload from the server, decoded with its registered codec and handed to this client's receiver. */
    public static void receive(Identifier id, RegistryFriendlyByteBuf buffer) {
        RECEIVERS.get(id).receive(PayloadTypeRegistry.clientboundPlay().decode(id, buffer), new Context(Minecraft.getInstance()));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client here; Fabric API's context also gives the player and a response sender.
     */
    public record Context(Minecraft client) {
    }
}
