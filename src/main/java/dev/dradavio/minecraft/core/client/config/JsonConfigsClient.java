package dev.dradavio.minecraft.core.client.config;

import dev.dradavio.minecraft.core.config.JsonConfigDocument;
import dev.dradavio.minecraft.core.config.RemoteServerConfigState;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** The client side of a mod's settings sync: asks a remote server for its settings and keeps them. */
public final class JsonConfigsClient {
	private JsonConfigsClient() {
	}

	/** Call after the main entrypoint has initialized the mod's document (its id is the mod id). */
	public static void initializeForMod(final String modId) {
		final JsonConfigDocument<?> document = JsonConfigDocument.byId(modId);
		final var type = document.syncType();
		ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> context.client().execute(() -> {
			// The integrated server also pushes to its own player; in single player its settings are local.
			if (!context.client().hasSingleplayerServer()) {
				document.setRemoteServerConfig(RemoteServerConfigState.AVAILABLE, payload.json());
			}
		}));
		ClientPlayConnectionEvents.JOIN.register((handler, client) -> {
			if (client.hasSingleplayerServer()) {
				return;
			}
			// A server without the mod has no receiver for the request.
			if (ClientPlayNetworking.canSend(type)) {
				document.setRemoteServerConfig(RemoteServerConfigState.AWAITING, null);
				ClientPlayNetworking.send(new JsonConfigDocument.SyncPayload(type, ""));
			} else {
				document.setRemoteServerConfig(RemoteServerConfigState.UNAVAILABLE, null);
			}
		});
		ClientPlayConnectionEvents.DISCONNECT.register(
				(handler, client) -> document.setRemoteServerConfig(RemoteServerConfigState.NONE, null));
	}
}
