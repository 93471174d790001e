package dev.dradavio.minecraft.core.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * A mod's settings file, config/&lt;id&gt;.json, and the syncing of its server scope: a joining
 * client with the mod asks for it, and a save that changes it pushes it to every such client.
 */
public final class JsonConfigDocument<R extends ScopedJsonConfigRoot<R, ?, ?>> {
	/** By id, so the client side can find a mod's document (its id is the mod id). */
	private static final Map<String, JsonConfigDocument<?>> DOCUMENTS = new HashMap<>();

	private final String id;
	private final String displayName;
	private final InheritedScopedJsonConfigAdapter<R, ?, ?> adapter;
	private final Consumer<JsonConfigSaveContext<R>> onSaved;
	private final CustomPacketPayload.Type<SyncPayload> syncType;
	private R value;
	private MinecraftServer server;
	private RemoteServerConfigState remoteState = RemoteServerConfigState.NONE;
	private JsonObject remoteServerScope;

	public JsonConfigDocument(
			final String id,
			final String displayName,
			final InheritedScopedJsonConfigAdapter<R, ?, ?> adapter,
			final Consumer<JsonConfigSaveContext<R>> onSaved
	) {
		this.id = id;
		this.displayName = displayName;
		this.adapter = adapter;
		this.onSaved = onSaved;
		this.syncType = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(id, "config_sync"));
	}

	public static JsonConfigDocument<?> byId(final String id) {
		return DOCUMENTS.get(id);
	}

	public String id() {
		return id;
	}

	public InheritedScopedJsonConfigAdapter<R, ?, ?> adapter() {
		return adapter;
	}

	public CustomPacketPayload.Type<SyncPayload> syncType() {
		return syncType;
	}

	/** Reads the file (writing the defaults when there is none) and sets up the sync. */
	public void initialize(final Logger logger) {
		DOCUMENTS.put(id, this);
		value = adapter.defaults();
		if (Files.exists(path())) {
			try {
				value = adapter.decode(JsonParser.parseString(Files.readString(path())).getAsJsonObject());
			} catch (IOException | RuntimeException e) {
				logger.warn("Cannot read {} settings from {}, using the defaults", displayName, path(), e);
			}
		} else {
			write();
		}

		final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> codec = StreamCodec.ofMember(
				(payload, buffer) -> buffer.writeUtf(payload.json()),
				buffer -> new SyncPayload(syncType, buffer.readUtf()));
		PayloadTypeRegistry.clientboundPlay().register(syncType, codec);
		PayloadTypeRegistry.serverboundPlay().register(syncType, codec);
		// A client's request carries nothing; the answer is this server's scope.
		ServerPlayNetworking.registerGlobalReceiver(syncType, (payload, context) -> sendServerScope(context.player()));
		ServerLifecycleEvents.SERVER_STARTED.register(started -> server = started);
		ServerLifecycleEvents.SERVER_STOPPED.register(stopped -> server = null);
	}

	public R currentLocalValue() {
		return value;
	}

	public R defaultValue() {
		return adapter.defaults();
	}

	public void save(final R newValue) {
		final R previous = value;
		value = adapter.sanitize(newValue);
		write();
		final boolean serverScopeChanged =
				!adapter.encodeServerScope(previous).equals(adapter.encodeServerScope(value));
		onSaved.accept(new JsonConfigSaveContext<>(previous, value, serverScopeChanged, server));
		if (serverScopeChanged && server != null) {
			server.getPlayerList().getPlayers().forEach(this::sendServerScope);
		}
	}

	public RemoteServerConfigState remoteServerConfigState() {
		return remoteState;
	}

	public boolean awaitingRemoteServerConfig() {
		return remoteState == RemoteServerConfigState.AWAITING;
	}

	public boolean hasRemoteServerConfig() {
		return remoteState == RemoteServerConfigState.AVAILABLE;
	}

	/** Set by the client side; serverScopeJson is what the server sent, null while there is none. */
	public void setRemoteServerConfig(final RemoteServerConfigState state, final String serverScopeJson) {
		remoteState = state;
		remoteServerScope = serverScopeJson != null ? JsonParser.parseString(serverScopeJson).getAsJsonObject() : null;
	}

	/** The local root with the server's scope when one arrived; the client inherits when serverSettingsAvailable. */
	public R currentEffectiveValueForClient(final boolean serverSettingsAvailable) {
		final R root = remoteServerScope != null ? adapter.withServerScope(value, remoteServerScope) : value;
		return serverSettingsAvailable ? adapter.inheritOverlappingServerSettings(root) : root;
	}

	/** The mod's homepage from its fabric.mod.json; null when it names none. */
	public String localDownloadUrl() {
		return FabricLoader.getInstance().getModContainer(id)
				.flatMap(mod -> mod.getMetadata().getContact().get("homepage"))
				.orElse(null);
	}

	private Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(id + ".json");
	}

	private void write() {
		try {
			Files.createDirectories(path().getParent());
			Files.writeString(path(), new GsonBuilder().setPrettyPrinting().create().toJson(adapter.encode(value)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void sendServerScope(final ServerPlayer player) {
		if (ServerPlayNetworking.canSend(player, syncType)) {
			ServerPlayNetworking.send(player, new SyncPayload(syncType, adapter.encodeServerScope(value).toString()));
		}
	}

	/** The server scope as JSON text (empty in a client's request). */
	public record SyncPayload(Type<SyncPayload> type, String json) implements CustomPacketPayload {
	}
}
