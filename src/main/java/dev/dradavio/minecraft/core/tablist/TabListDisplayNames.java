package dev.dradavio.minecraft.core.tablist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The decorators of players' tab-list names, applied where the game builds that name. */
public final class TabListDisplayNames {
    /** Kept sorted by priority; registered at startup, before any player joins. */
    private static final List<Decorator> DECORATORS = new ArrayList<>();

    private TabListDisplayNames() {
    }

    public static void registerDecorator(String id, int priority, Predicate<ServerPlayer> applies,
            BiFunction<ServerPlayer, Component, Component> decorator) {
        DECORATORS.removeIf(existing -> existing.id().equals(id));
        DECORATORS.add(new Decorator(id, priority, applies, decorator));
        DECORATORS.sort(Comparator.comparingInt(Decorator::priority));
    }

    /** Lower priorities first, so higher ones wrap their result. Null name: the plain one. */
    public static Component decorate(ServerPlayer player, Component name) {
        for (Decorator decorator : DECORATORS) {
            if (decorator.applies().test(player)) {
                name = decorator.decorator().apply(player, name);
            }
        }
        return name;
    }

    public static void requestRefresh(ServerPlayer player) {
        refresh(player.level().getServer(), List.of(player));
    }

    public static void requestFullRefresh(MinecraftServer server) {
        refresh(server, server.getPlayerList().getPlayers());
    }

    /** Every client gets the new names of these players; the packet reads them when built. */
    private static void refresh(MinecraftServer server, Collection<ServerPlayer> players) {
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), players));
    }

    /** What a decorated name depends on; equal signatures render the same names. */
    public interface RenderSignature {
    }

    private record Decorator(String id, int priority, Predicate<ServerPlayer> applies,
            BiFunction<ServerPlayer, Component, Component> decorator) {
    }
}
