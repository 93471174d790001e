// Stand-in for Minecraft's server: its levels, one per dimension, and its player list.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Handles what the players' clients have sent since the last tick. */
    public void tick() {
        List.copyOf(playerList.getPlayers()).forEach(player -> player.connection.tick());
    }

    /** Any dimension id has a level here; it is made when first asked for. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }
}
