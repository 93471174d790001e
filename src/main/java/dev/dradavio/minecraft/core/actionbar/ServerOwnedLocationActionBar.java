package dev.dradavio.minecraft.core.actionbar;

import dev.dradavio.minecraft.core.config.RemoteServerConfigState;
import dev.dradavio.minecraft.core.dimension.DimensionDisplay;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * A location alert the server owns when the client has the mod (a packet, the client builds the
 * line); otherwise the server builds it, or a client detects the change itself.
 */
public final class ServerOwnedLocationActionBar {
    private ServerOwnedLocationActionBar() {
    }

    /** The packet always carries id and position: the client applies its own visibility. */
    public static void sendOrFallback(Visibility visibility, String dimensionId, DimensionDisplay dimension,
            BlockPos position, boolean clientCanReceive, BiConsumer<String, BlockPos> packetSender,
            Consumer<Component> fallbackSender, BiFunction<DimensionDisplay, BlockPos, Component> message) {
        if (!visibility.shown()) return;
        if (clientCanReceive) {
            packetSender.accept(dimensionId, position);
        } else {
            showLocalOverlay(fallbackSender, visibility, dimension, position, message);
        }
    }

    public static void showRemoteOverlay(Consumer<Component> sink, Visibility visibility, String rawDimensionId,
            BlockPos position, BiFunction<DimensionDisplay, BlockPos, Component> message) {
        showLocalOverlay(sink, visibility, DimensionDisplay.from(rawDimensionId), position, message);
    }

    /** Details the visibility leaves out reach the message function as null. */
    public static void showLocalOverlay(Consumer<Component> sink, Visibility visibility, DimensionDisplay dimension,
            BlockPos position, BiFunction<DimensionDisplay, BlockPos, Component> message) {
        if (visibility.shown()) {
            sink.accept(message.apply(visibility.dimension() ? dimension : null,
                    visibility.coordinates() ? position : null));
        }
    }

    public static AuthorityState authorityState(boolean hasSingleplayerServer, RemoteServerConfigState state) {
        if (hasSingleplayerServer) return AuthorityState.INTEGRATED_SERVER;
        return switch (state) {
            case AVAILABLE -> AuthorityState.REMOTE_SERVER;
            case AWAITING -> AuthorityState.AWAITING_REMOTE_SERVER;
            default -> AuthorityState.CLIENT;
        };
    }

    /** A server that sent its settings sends the alert too; until they come, the local one waits. */
    public static PendingLocalFallbackDecision pendingLocalFallbackDecision(AuthorityState authority) {
        return switch (authority) {
            case REMOTE_SERVER -> PendingLocalFallbackDecision.DROP;
            case AWAITING_REMOTE_SERVER -> PendingLocalFallbackDecision.HOLD;
            default -> PendingLocalFallbackDecision.SHOW;
        };
    }

    /**
     * The latest event (the current one when something changed, else the held one) is shown or held
     * as decided. A disabled fallback shows and holds nothing.
     */
    public static <E> PendingFallbackResult<E> resolvePendingFallback(boolean changed, boolean fallbackEnabled,
            E current, E pending, PendingLocalFallbackDecision decision) {
        E latest = changed ? current : pending;
        if (!fallbackEnabled || decision == PendingLocalFallbackDecision.DROP) {
            return new PendingFallbackResult<>(null, null);
        }
        return decision == PendingLocalFallbackDecision.HOLD
                ? new PendingFallbackResult<>(latest, null)
                : new PendingFallbackResult<>(null, latest);
    }

    public record Visibility(boolean shown, boolean dimension, boolean coordinates) {
    }

    /** Who owns a client's alerts; CLIENT when no server with the mod does. */
    public enum AuthorityState {
        INTEGRATED_SERVER, REMOTE_SERVER, AWAITING_REMOTE_SERVER, CLIENT
    }

    public enum PendingLocalFallbackDecision {
        SHOW, HOLD, DROP
    }

    public record PendingFallbackResult<E>(E pendingEvent, E eventToShow) {
    }
}
