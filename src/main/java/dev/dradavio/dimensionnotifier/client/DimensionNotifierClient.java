/*
 * Shows an action-bar alert on the client whenever the player changes dimension. Alerts come from
 * two sources: payloads sent by a remote server, and a per-tick local check of the level's
 * dimension that serves as a fallback. A remote alert that arrives before the server's config is
 * known is held in a single slot and shown by the tick handler once the config arrives.
 * ServerOwnedLocationActionBar decides, from singleplayer status and the remote config state,
 * whether a local change is shown now, kept pending, or dropped. All tracking state lives in
 * static fields, which are cleared on disconnect and whenever there is no level or player.
 */
package dev.dradavio.dimensionnotifier.client;

import dev.dradavio.dimensionnotifier.DimensionNotifierMod;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;
import dev.dradavio.dimensionnotifier.dimension.DimensionMessages;
import dev.dradavio.dimensionnotifier.networking.DimensionNotifierNetworking;
import dev.dradavio.minecraft.core.actionbar.ServerActionBarFeature;
import dev.dradavio.minecraft.core.actionbar.ServerOwnedLocationActionBar;
import dev.dradavio.minecraft.core.client.config.JsonConfigsClient;
import dev.dradavio.minecraft.core.dimension.DimensionDisplay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Client-only Dimension Notifier receiver and display wiring. */
public final class DimensionNotifierClient implements ClientModInitializer {

    /**
     * Null means there is no baseline yet, so the first tick in a world records the dimension
     * without raising an alert.
     */
    private static Identifier lastDimensionId;
    private static PendingDimensionChange pendingDimensionChange;
    /**
     * Only the latest remote alert is kept; a newer payload overwrites an older one that has not
     * been shown.
     */
    private static PendingRemoteDimensionChange pendingRemoteDimensionChange;
    /**
     * Whether the alert is visible depends on the client's enabled flag and its onDimensionChange
     * action-bar settings.
     */
    private static final ServerActionBarFeature<DimensionNotifierConfigRoot.Client> CHANGE_ACTION_BAR =
            new ServerActionBarFeature<>(
                    DimensionNotifierConfigRoot.Client::enabled,
                    client -> client.actionBar().onDimensionChange()
            );

    @Override
    public void onInitializeClient() {
        JsonConfigsClient.initializeForMod(DimensionNotifierMod.MOD_ID);

        ClientPlayNetworking.registerGlobalReceiver(
                DimensionNotifierNetworking.DimensionChangePayload.TYPE,
                (payload, context) -> {
                    Minecraft client = context.client();
                    // Hands the work to the client's executor, so the player and the static state
                    // are read on the client thread.
                    client.execute(() -> showDimensionChange(client, payload));
                }
        );

        // Without this reset, the first dimension on the next server would be compared with the
        // last dimension on the previous one.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            lastDimensionId = null;
            pendingDimensionChange = null;
            pendingRemoteDimensionChange = null;
        });

        // Tracks dimension changes locally as a fallback and flushes queued remote alerts.
        ClientTickEvents.END_CLIENT_TICK.register(DimensionNotifierClient::onEndClientTick);
    }

    private static void showDimensionChange(
            Minecraft client,
            DimensionNotifierNetworking.DimensionChangePayload payload
    ) {
        // Payloads are ignored in singleplayer, where the local tick fallback handles alerts
        // instead.
        if (client.player == null || client.hasSingleplayerServer()) return;
        // If the server config is still pending, the alert is parked rather than shown with
        // settings that may be wrong; flushPendingRemoteDimensionChange shows it later.
        if (DimensionNotifierConfig.CONFIG.awaitingRemoteServerConfig()) {
            pendingRemoteDimensionChange = new PendingRemoteDimensionChange(payload.dimensionId(), payload.coordinates());
            return;
        }
        showRemoteDimensionChange(client, payload.dimensionId(), payload.coordinates());
    }

    private static void showRemoteDimensionChange(Minecraft client, String rawDimensionId, BlockPos coordinates) {
        if (client.player == null) return;
        boolean serverSettingsAvailable = DimensionNotifierConfig.CONFIG.hasRemoteServerConfig();
        // Server-supplied values are merged in only when a remote config has actually been
        // received.
        DimensionNotifierConfigRoot root = DimensionNotifierConfig.CONFIG.currentEffectiveValueForClient(serverSettingsAvailable);
        DimensionNotifierConfigRoot.ActionBarOnDimensionChange actionBar = root.client().actionBar().onDimensionChange();

        ServerOwnedLocationActionBar.showRemoteOverlay(
                client.player::sendOverlayMessage,
                CHANGE_ACTION_BAR.visibility(root.client()),
                rawDimensionId,
                coordinates,
                (dimension, shownCoordinates) -> changeActionBarMessage(actionBar, dimension, shownCoordinates)
        );
    }

    private static void onEndClientTick(Minecraft client) {
        if (client.level == null || client.player == null) {
            lastDimensionId = null;
            pendingDimensionChange = null;
            pendingRemoteDimensionChange = null;
            return;
        }

        // On a change from the overworld to the nether, this holds the nether id while
        // lastDimensionId still holds the overworld id.
        Identifier currentDimensionId = client.level.dimension().identifier();
        if (lastDimensionId == null) {
            lastDimensionId = currentDimensionId;
            return;
        }

        // The authority state is built from singleplayer status plus the remote config state, then
        // turned into a decision on local alerts.
        LocalFallbackTickResult tickResult = nextLocalFallbackTick(
                lastDimensionId,
                pendingDimensionChange,
                currentDimensionId,
                client.player.blockPosition(),
                ServerOwnedLocationActionBar.pendingLocalFallbackDecision(
                        ServerOwnedLocationActionBar.authorityState(
                                client.hasSingleplayerServer(),
                                DimensionNotifierConfig.CONFIG.remoteServerConfigState()
                        )
                )
        );
        lastDimensionId = tickResult.lastDimensionId();
        pendingDimensionChange = tickResult.pendingDimensionChange();
        if (tickResult.alertToShow() != null) {
            showLocalDimensionChange(client, tickResult.alertToShow().dimensionId(), tickResult.alertToShow().coordinates());
        }
        // This runs on every tick, so a parked remote alert appears on the first tick after the
        // config stops being awaited.
        flushPendingRemoteDimensionChange(client);
    }

    /**
     * A pure step function: it takes the previous state and returns the next state without
     * touching any fields. Example: last is overworld and current is nether, so dimensionChanged
     * is true, a change at the current position is offered, and the returned last id becomes
     * nether. On a later tick in the same dimension, currentChange is null and only the carried
     * pending change can be resolved.
     */
    static LocalFallbackTickResult nextLocalFallbackTick(
            Identifier lastDimensionId,
            PendingDimensionChange pendingDimensionChange,
            Identifier currentDimensionId,
            BlockPos currentPosition,
            ServerOwnedLocationActionBar.PendingLocalFallbackDecision fallbackDecision
    ) {
        boolean dimensionChanged = !lastDimensionId.equals(currentDimensionId);
        PendingDimensionChange currentChange = dimensionChanged
                ? new PendingDimensionChange(currentDimensionId, currentPosition)
                : null;
        ServerOwnedLocationActionBar.PendingFallbackResult<PendingDimensionChange> fallback =
                ServerOwnedLocationActionBar.resolvePendingFallback(
                        dimensionChanged,
                        true,
                        currentChange,
                        pendingDimensionChange,
                        fallbackDecision
                );
        return new LocalFallbackTickResult(
                dimensionChanged ? currentDimensionId : lastDimensionId,
                fallback.pendingEvent(),
                fallback.eventToShow()
        );
    }

    private static void showLocalDimensionChange(Minecraft client, Identifier dimensionId, BlockPos coordinates) {
        // Unlike the remote path, server settings here count as available only when an integrated
        // server is running.
        DimensionNotifierConfigRoot root = DimensionNotifierConfig.CONFIG
                .currentEffectiveValueForClient(client.hasSingleplayerServer());
        DimensionDisplay dimension = DimensionDisplay.from(dimensionId);
        ServerOwnedLocationActionBar.showLocalOverlay(
                client.player::sendOverlayMessage,
                CHANGE_ACTION_BAR.visibility(root.client()),
                dimension,
                coordinates,
                (shownDimension, shownCoordinates) -> changeActionBarMessage(
                        root.client().actionBar().onDimensionChange(),
                        shownDimension,
                        shownCoordinates
                )
        );
    }

    /**
     * With coordinates present, the message includes the position; with null coordinates, it falls
     * back to the dimension-only message. Both variants respect the short-label setting.
     */
    static Component changeActionBarMessage(
            DimensionNotifierConfigRoot.ActionBarOnDimensionChange actionBar,
            DimensionDisplay dimension,
            BlockPos coordinates
    ) {
        if (coordinates != null) {
            return DimensionMessages.changeActionBar(dimension, coordinates, actionBar.useShortLabels());
        }
        return DimensionMessages.changeActionBar(dimension, actionBar.useShortLabels());
    }

    private static void flushPendingRemoteDimensionChange(Minecraft client) {
        // Remote alerts are only queued off singleplayer, and nothing is shown while the config is
        // still awaited.
        if (pendingRemoteDimensionChange == null || client.hasSingleplayerServer()) return;
        if (DimensionNotifierConfig.CONFIG.awaitingRemoteServerConfig()) return;

        PendingRemoteDimensionChange queued = pendingRemoteDimensionChange;
        // The slot is cleared before the alert is shown, so each queued alert appears at most
        // once.
        pendingRemoteDimensionChange = null;
        showRemoteDimensionChange(client, queued.rawDimensionId(), queued.coordinates());
    }

    record PendingDimensionChange(Identifier dimensionId, BlockPos coordinates) {
    }

    /**
     * Holds the dimension id to compare against on the next tick, the change still waiting on a
     * decision, and the alert to show on this tick (null when there is none).
     */
    record LocalFallbackTickResult(
            Identifier lastDimensionId,
            PendingDimensionChange pendingDimensionChange,
            PendingDimensionChange alertToShow
    ) {
    }

    private record PendingRemoteDimensionChange(String rawDimensionId, BlockPos coordinates) {
    }
}
