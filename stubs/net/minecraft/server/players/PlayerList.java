// Stand-in for Minecraft's PlayerList: the online players and what is sent to all of them.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void broadcastAll(Packet<ClientPacketListener> packet) {
        players.forEach(player -> player.connection.send(packet));
    }

    /** Each player gets what the function returns for it; null sends that player nothing. */
    public void broadcastSystemMessage(Component fallback, Function<ServerPlayer, Component> perPlayer, boolean overlay) {
        new ArrayList<>(players).forEach(player -> {
            Component message = perPlayer.apply(player);
            if (message != null) {
                player.sendSystemMessage(message, overlay);
            }
        });
    }
}
