package dev.dradavio.minecraft.core.config;

import net.minecraft.server.MinecraftServer;

/** What a save handler is told: the values before and after, and the server running in this game, if any. */
public record JsonConfigSaveContext<R>(R previousValue, R currentValue, boolean serverScopeChanged, MinecraftServer server) {
	public boolean hasLiveServer() {
		return server != null;
	}
}
