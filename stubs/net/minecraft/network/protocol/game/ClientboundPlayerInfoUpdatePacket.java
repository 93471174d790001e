// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: adds players to a client's tab list or updates their names there.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public final class ClientboundPlayerInfoUpdatePacket implements Packet<ClientPacketListener> {
    private final EnumSet<Action> actions;
    private final List<Entry> entries;

    /** The names are taken from the players when the packet is built, as the game does. */
    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.entries = players.stream()
                .map(player -> new Entry(player.getUUID(), player.getScoreboardName(), player.getTabListDisplayName()))
                .toList();
    }

    @Override
    public void handle(ClientPacketListener listener) {
        entries.forEach(entry -> listener.updateTabList(entry, actions.contains(Action.ADD_PLAYER)));
    }

    public enum Action {
        ADD_PLAYER, UPDATE_DISPLAY_NAME
    }

    public record Entry(UUID profileId, String name, Component displayName) {
    }
}
