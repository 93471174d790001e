package dev.dradavio.minecraft.core.config;

/**
 * What a client knows of the remote server's settings: nothing while not on a remote server,
 * awaiting between joining a server with the mod and its settings arriving, then available;
 * unavailable on a server without the mod.
 */
public enum RemoteServerConfigState {
	NONE,
	AWAITING,
	AVAILABLE,
	UNAVAILABLE
}
