package dev.dradavio.minecraft.core.config;

import com.google.gson.JsonObject;

import java.util.function.Function;

/**
 * Maps a whole config file ({"server": ..., "client": ...}) to a root and back through the
 * subclass's per-scope steps, and lets the client scope take the server's overlapping settings.
 */
public abstract class InheritedScopedJsonConfigAdapter<
		R extends ScopedJsonConfigRoot<R, S, C>,
		S extends EnabledConfigSection<S>,
		C extends InheritedClientConfigSection<C>> {

	public abstract R defaults();

	protected abstract S sanitizeServer(S value, S defaults);

	protected abstract C sanitizeClient(C value, C defaults);

	protected abstract S decodeServer(JsonObject json, S defaults);

	protected abstract C decodeClient(JsonObject json, C defaults);

	protected abstract JsonObject encodeServer(S value);

	protected abstract JsonObject encodeClient(C value);

	/** The root as the client uses it when server settings are available. */
	public abstract R inheritOverlappingServerSettings(R value);

	/** Fills what is missing (null) in either scope from the defaults. */
	public R sanitize(final R value) {
		final R defaults = defaults();
		return defaults
				.withServer(sanitizeServer(value.server(), defaults.server()))
				.withClient(sanitizeClient(value.client(), defaults.client()));
	}

	/** A missing scope or key takes its default. */
	public R decode(final JsonObject json) {
		final R defaults = defaults();
		return defaults
				.withServer(decodeServer(JsonConfigUtil.object(json, "server"), defaults.server()))
				.withClient(decodeClient(JsonConfigUtil.object(json, "client"), defaults.client()));
	}

	public JsonObject encode(final R value) {
		final JsonObject json = new JsonObject();
		json.add("server", encodeServer(value.server()));
		json.add("client", encodeClient(value.client()));
		return json;
	}

	/** The server scope alone, as a server sends it to its clients. */
	public JsonObject encodeServerScope(final R value) {
		return encodeServer(value.server());
	}

	/** The root with its server scope replaced by one a server sent. */
	public R withServerScope(final R value, final JsonObject server) {
		return value.withServer(decodeServer(server, defaults().server()));
	}

	/**
	 * A client that does not inherit keeps its own section; one that does gets {@code inherit}, or
	 * {@code disabled} while the server scope is switched off. Both get the sanitized value.
	 */
	protected R inheritClientSettings(final R value, final Function<R, C> inherit, final Function<R, C> disabled) {
		final R sanitized = sanitize(value);
		if (!sanitized.client().inheritServerSettings()) {
			return sanitized;
		}
		return sanitized.withClient((sanitized.server().enabled() ? inherit : disabled).apply(sanitized));
	}
}
