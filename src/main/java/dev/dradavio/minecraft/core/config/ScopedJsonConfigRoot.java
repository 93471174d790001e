package dev.dradavio.minecraft.core.config;

/** An immutable config value with a server and a client scope; the with methods return a copy. */
public interface ScopedJsonConfigRoot<R, S extends EnabledConfigSection<S>, C extends InheritedClientConfigSection<C>> {
	S server();

	C client();

	R withServer(S server);

	R withClient(C client);
}
