/*
 * Writes one info line giving a mod's display name, its id and its version.
 */
package dev.dradavio.minecraft.core.brand;

import org.slf4j.Logger;

public final class DradavioStartupLog {
    private DradavioStartupLog() {
    }

    public static void log(Logger logger, String modId, String modName, String version) {
        logger.info("{} ({}) v{} loaded", modName, modId, version);
    }
}
