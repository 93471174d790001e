package dev.dradavio.dimensionnotifier;

import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.dimension.DimensionNotifierFeatures;
import dev.dradavio.dimensionnotifier.networking.DimensionNotifierNetworking;
import dev.dradavio.minecraft.core.VersionInfo;
import dev.dradavio.minecraft.core.brand.DradavioStartupLog;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common Fabric entrypoint for Dimension Notifier.
 *
 * <p>Shared setup lives here (config loading, networking registration, startup logging, and server-side
 * player hooks). Client-only details live in {@code DimensionNotifierClient}.
 */
public final class DimensionNotifierMod implements ModInitializer {

    public static final String MOD_ID = "dimension_notifier";
    public static final String MOD_NAME = "Dimension Notifier";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Config, networking and feature setup all finish before the player hooks below are
        // registered, so the hooks only run against initialized features.
        DimensionNotifierConfig.initialize();
        DimensionNotifierNetworking.initialize();
        DimensionNotifierFeatures.initialize();

        DradavioStartupLog.log(LOGGER, MOD_ID, MOD_NAME, VersionInfo.version(MOD_ID));

        // Server-side player hooks for join, respawn and level changes.
        ServerPlayerEvents.JOIN.register(DimensionNotifierFeatures::onJoin);
        // Respawning replaces the player object, so only the new player is passed on. The old
        // instance and the alive flag are ignored, and a respawn is handled the same way whether
        // or not the player died.
        ServerPlayerEvents.AFTER_RESPAWN.register(
                (oldPlayer, newPlayer, alive) -> DimensionNotifierFeatures.onAfterRespawn(newPlayer)
        );
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(DimensionNotifierFeatures::onAfterChangeLevel);
    }
}
