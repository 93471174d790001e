// Stand-in for Minecraft's ServerPlayer: an offline-mode player with a level, a position and a connection to its client.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    public final ServerGamePacketListenerImpl connection;
    private final String name;
    private ServerLevel level;
    private BlockPos position;

    public ServerPlayer(String name, ServerLevel level, BlockPos position, ServerGamePacketListenerImpl connection) {
        this.name = name;
        this.level = level;
        this.position = position;
        this.connection = connection;
    }

    public String getScoreboardName() {
        return name;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public BlockPos blockPosition() {
        return position;
    }

    public ServerLevel level() {
        return level;
    }

    public void teleportTo(ServerLevel level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    /** The name shown in the tab list; null shows the plain name. */
    public Component getTabListDisplayName() {
        return null;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    /** Shows the message on the player's action bar. */
    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message, true);
    }
}
