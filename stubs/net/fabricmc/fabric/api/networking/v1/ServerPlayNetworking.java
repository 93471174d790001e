// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's client, encoded and decoded, and the server's receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<CustomPacketPayload>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type.id(), (PlayPayloadHandler<CustomPacketPayload>) handler);
    }

    public static Set<Identifier> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** True only when the player's client has a receiver for this type; a client without the mod has none. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.client().channels.contains(type.id());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        RegistryFriendlyByteBuf buffer = PayloadTypeRegistry.clientboundPlay().encode(payload, new RegistryFriendlyByteBuf());
        player.connection.send(client -> {
            if (client.channels.contains(id)) {
                ClientPlayNetworking.receive(id, buffer);
            }
        });
    }

    /** A payload from the player's client, decoded with its registered codec and handed to the receiver. */
    public static void receive(ServerPlayer player, Identifier id, RegistryFriendlyByteBuf buffer) {
        RECEIVERS.get(id).receive(PayloadTypeRegistry.serverboundPlay().decode(id, buffer), new Context(player));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
