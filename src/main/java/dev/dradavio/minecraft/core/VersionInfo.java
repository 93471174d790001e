package dev.dradavio.minecraft.core;

import net.fabricmc.loader.api.FabricLoader;

public final class VersionInfo {
    private VersionInfo() {
    }

    /** The version in the mod's fabric.mod.json; "unknown" when no such mod is loaded. */
    public static String version(String modId) {
        return FabricLoader.getInstance().getModContainer(modId)
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }
}
