// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public final ClientPacketListener connection;
    private BlockPos position;

    public LocalPlayer(ClientPacketListener connection, BlockPos position) {
        this.connection = connection;
        this.position = position;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public void setPos(BlockPos position) {
        this.position = position;
    }

    /** Shows the message on the action bar. */
    public void sendOverlayMessage(Component message) {
        connection.display(message, true);
    }
}
