package dev.dradavio.minecraft.core.client.ui.config;

/**
 * Translation keys of settings. The path after the scope is also where the setting sits in that
 * scope's JSON, which the screen uses to tell which client settings a server provides.
 */
public final class ConfigEntryKeys {
    private ConfigEntryKeys() {
    }

    public static String client(String modId, String... path) {
        return modId + ".config.client." + String.join(".", path);
    }

    public static String server(String modId, String... path) {
        return modId + ".config.server." + String.join(".", path);
    }
}
