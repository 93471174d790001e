package dev.dradavio.minecraft.core.config;

/** The two halves of a config file: the server's settings and this client's own. */
public enum ConfigScope {
	SERVER,
	CLIENT
}
