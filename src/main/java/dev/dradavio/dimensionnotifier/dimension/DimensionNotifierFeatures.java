/*
 * Connects player events to three dimension notices: an action-bar message, a chat broadcast to
 * players, and a dimension label in the tab list. Each handler reads the current server config,
 * checks the relevant feature gate, and delegates text building to DimensionMessages and delivery
 * to shared action-bar, tab-list and player-list helpers. initialize must run so the tab-list
 * decorator is registered; after that, the join, respawn and level-change handlers only request
 * tab-list refreshes, which the decorator answers through tabListDisplayName. A volatile TestHooks
 * instance, when set, observes fallback overlays and per-recipient broadcasts without changing
 * what is sent.
 */
package dev.dradavio.dimensionnotifier.dimension;

import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;
import dev.dradavio.dimensionnotifier.networking.DimensionNotifierNetworking;
import dev.dradavio.minecraft.core.actionbar.ServerActionBarFeature;
import dev.dradavio.minecraft.core.actionbar.ServerOwnedLocationActionBar;
import dev.dradavio.minecraft.core.dimension.DimensionDisplay;
import dev.dradavio.minecraft.core.tablist.TabListDisplayNames;
import dev.dradavio.minecraft.core.tablist.TabListFeature;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public final class DimensionNotifierFeatures {
    /**
     * Active only when both the master switch and the tab-list label option are on; the second
     * function captures the three rendering flags as a signature.
     */
    public static final TabListFeature<DimensionNotifierConfigRoot.Server> DIMENSION_LABELS_TAB_LIST =
            TabListFeature.of(
                    config -> config.enabled() && config.tabList().dimensionLabels().enabled(),
                    config -> {
                        DimensionNotifierConfigRoot.DimensionLabels labels =
                                config.tabList().dimensionLabels();
                        return new TabListRenderSignature(
                                labels.useShortLabels(),
                                labels.addSpaceBefore(),
                                labels.addSpaceAfter()
                        );
                    }
            );
    /**
     * Gated on the master switch and configured from actionBar().onDimensionChange(); its
     * visibility(config) result is what gets passed to sendOrFallback.
     */
    private static final ServerActionBarFeature<DimensionNotifierConfigRoot.Server> CHANGE_ACTION_BAR =
            new ServerActionBarFeature<>(
                    DimensionNotifierConfigRoot.Server::enabled,
                    config -> config.actionBar().onDimensionChange()
            );

    /**
     * Read into a local before use, so a concurrent clearTestHooks between the null check and the
     * call cannot cause a NullPointerException.
     */
    private static volatile TestHooks testHooks;

    private DimensionNotifierFeatures() {
    }

    public static void initialize() {
        // The predicate ignores the player and rereads the server config on each call, so toggling
        // the option takes effect without registering again; the decorator itself is
        // tabListDisplayName.
        TabListDisplayNames.registerDecorator(
                "dimension_notifier:dimension_labels",
                200,
                player -> DIMENSION_LABELS_TAB_LIST.isActive(DimensionNotifierConfig.server()),
                DimensionNotifierFeatures::tabListDisplayName
        );
    }

    /**
     * Only refreshes the player's tab-list entry; no message is sent on join or respawn.
     */
    public static void onJoin(ServerPlayer player) {
        DimensionNotifierConfigRoot.Server config = DimensionNotifierConfig.server();
        if (DIMENSION_LABELS_TAB_LIST.isActive(config)) {
            syncTabList(player);
        }
    }

    public static void onAfterRespawn(ServerPlayer player) {
        onJoin(player);
    }

    public static void onAfterChangeLevel(
            ServerPlayer player,
            ServerLevel origin,
            ServerLevel destination
    ) {
        DimensionNotifierConfigRoot.Server config = DimensionNotifierConfig.server();
        boolean tabListActive = DIMENSION_LABELS_TAB_LIST.isActive(config);

        Identifier previous = origin.dimension().identifier();
        Identifier current = destination.dimension().identifier();
        // Moving within the same dimension sends no action bar or broadcast, but the tab-list
        // entry is still refreshed when that feature is on.
        if (previous.equals(current)) {
            if (tabListActive) {
                syncTabList(player);
            }
            return;
        }

        DimensionDisplay currentDisplay = DimensionDisplay.from(current);
        // Captured once so the action bar and the broadcast report the same block position.
        BlockPos position = player.blockPosition();

        // Supplies both delivery paths: a packet carrying the dimension id and coordinates, and a
        // literal overlay built by fallbackActionBarMessage; clientCanReceiveDimensionChange tells
        // sendOrFallback whether this client supports the packet.
        ServerOwnedLocationActionBar.sendOrFallback(
                CHANGE_ACTION_BAR.visibility(config),
                currentDisplay.id(),
                currentDisplay,
                position,
                DimensionNotifierNetworking.clientCanReceiveDimensionChange(player),
                (dimensionId, coordinates) ->
                        DimensionNotifierNetworking.sendDimensionChange(player, dimensionId, coordinates),
                message -> sendFallbackOverlay(player, message),
                (dimension, coordinates) -> fallbackActionBarMessage(
                        config.actionBar().onDimensionChange(),
                        dimension,
                        coordinates
                )
        );

        // The broadcast has its own enable flag but still requires the master switch.
        if (config.enabled() && config.broadcasts().onDimensionChange().enabled()) {
            broadcastDimensionChange(player, currentDisplay, position);
        }

        if (tabListActive) {
            syncTabList(player);
        }
    }

    public static Component tabListDisplayName(ServerPlayer player, Component playerName) {
        DimensionNotifierConfigRoot.Server config = DimensionNotifierConfig.server();
        if (!DIMENSION_LABELS_TAB_LIST.isActive(config)) {
            // When the feature is off the name passes through unchanged, even if null.
            return playerName;
        }

        DimensionNotifierConfigRoot.DimensionLabels labels = config.tabList().dimensionLabels();
        // A null incoming name falls back to the player's display name; the label uses the
        // dimension of the level the player is in now.
        Component baseName = playerName == null ? player.getDisplayName() : playerName;
        return DimensionMessages.tabListDisplayName(
                baseName,
                DimensionDisplay.from(player.level().dimension().identifier()),
                labels.useShortLabels(),
                labels.addSpaceBefore(),
                labels.addSpaceAfter()
        );
    }

    public static void setTestHooks(TestHooks hooks) {
        testHooks = hooks;
    }

    public static void clearTestHooks() {
        testHooks = null;
    }

    /**
     * Requests a rebuild of every entry, unlike syncTabList, which covers one player.
     */
    public static void syncAllTabListEntries(MinecraftServer server) {
        TabListDisplayNames.requestFullRefresh(server);
    }

    private static void syncTabList(ServerPlayer player) {
        TabListDisplayNames.requestRefresh(player);
    }

    private static void broadcastDimensionChange(
            ServerPlayer player,
            DimensionDisplay dimension,
            BlockPos position
    ) {
        DimensionNotifierConfigRoot.BroadcastsOnDimensionChange config =
                DimensionNotifierConfig.server().broadcasts().onDimensionChange();
        boolean useShortLabels = config.useShortLabels();
        // includeCoordinates picks the overload that appends the player's position to "<name>
        // entered <label>".
        Component message = config.includeCoordinates()
                ? DimensionMessages.changeBroadcast(
                player.getDisplayName(),
                dimension,
                position,
                useShortLabels
        )
                : DimensionMessages.changeBroadcast(player.getDisplayName(), dimension, useShortLabels);
        UUID sourcePlayerId = player.getUUID();
        boolean includesTriggeringPlayer = config.sendToTriggeringPlayer();
        PlayerList playerList = player.level().getServer().getPlayerList();
        // Skip the broadcast entirely when no online player would receive it.
        boolean hasRecipient = playerList.getPlayers().stream()
                .anyMatch(target -> shouldReceiveDimensionChangeBroadcast(
                        sourcePlayerId,
                        target.getUUID(),
                        includesTriggeringPlayer
                ));
        if (!hasRecipient) {
            return;
        }

        // For each online player the function returns the message or null, and a null skips that
        // player, so the triggering player is left out unless sendToTriggeringPlayer is set. The
        // final false sends to chat rather than the action bar.
        playerList.broadcastSystemMessage(
                message,
                target -> {
                    if (!shouldReceiveDimensionChangeBroadcast(
                            sourcePlayerId,
                            target.getUUID(),
                            includesTriggeringPlayer
                    )) {
                        return null;
                    }
                    // Recorded once per delivered recipient, before the message is returned to the
                    // player list.
                    recordBroadcast(
                            sourcePlayerId,
                            target.getUUID(),
                            message,
                            includesTriggeringPlayer
                    );
                    return message;
                },
                false
        );
    }

    static boolean shouldReceiveDimensionChangeBroadcast(
            UUID sourcePlayerId,
            UUID recipientPlayerId,
            boolean sendToTriggeringPlayer
    ) {
        // With the flag false, the source player gets false and everyone else true; with the flag
        // true, every recipient gets true.
        return sendToTriggeringPlayer || !sourcePlayerId.equals(recipientPlayerId);
    }

    private static Component fallbackActionBarMessage(
            DimensionNotifierConfigRoot.ActionBarOnDimensionChange actionBar,
            DimensionDisplay dimension,
            BlockPos coordinates
    ) {
        // A null coordinates value selects the plain "Entered <label>" form; otherwise the
        // coordinates are appended.
        if (coordinates != null) {
            return DimensionMessages.fallbackActionBar(
                    dimension,
                    coordinates,
                    actionBar.useShortLabels()
            );
        }
        return DimensionMessages.fallbackActionBar(dimension, actionBar.useShortLabels());
    }

    private static void sendFallbackOverlay(ServerPlayer player, Component message) {
        // Hooks only observe; the overlay is sent to the player whether or not a hook is set.
        TestHooks hooks = testHooks;
        if (hooks != null) {
            hooks.recordFallbackOverlay(player, message);
        }
        player.sendOverlayMessage(message);
    }

    private static void recordBroadcast(
            UUID sourcePlayerId,
            UUID recipientPlayerId,
            Component message,
            boolean includesTriggeringPlayer
    ) {
        TestHooks hooks = testHooks;
        if (hooks != null) {
            hooks.recordBroadcast(
                    sourcePlayerId,
                    recipientPlayerId,
                    message,
                    includesTriggeringPlayer
            );
        }
    }

    /**
     * Record equality over the three flags makes two signatures with the same settings compare
     * equal.
     */
    private record TabListRenderSignature(
            boolean useShortLabels,
            boolean addSpaceBefore,
            boolean addSpaceAfter
    ) implements TabListDisplayNames.RenderSignature {
    }

    /**
     * Test callback, called once per fallback overlay and once per broadcast recipient.
     */
    public interface TestHooks {
        void recordFallbackOverlay(ServerPlayer player, Component message);

        void recordBroadcast(
                UUID sourcePlayerId,
                UUID recipientPlayerId,
                Component message,
                boolean includesTriggeringPlayer
        );
    }
}
