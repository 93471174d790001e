// Stand-in for Minecraft's server side of a play connection: it hands each packet to the client's side.
package net.minecraft.server.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The connection's current player; a respawn puts a new one here. */
    public ServerPlayer player;
    private final ClientPacketListener client;
    private final Queue<Runnable> incoming = new ArrayDeque<>();

    public ServerGamePacketListenerImpl(ClientPacketListener client) {
        this.client = client;
        client.server = this;
    }

    public ClientPacketListener client() {
        return client;
    }

    /** A packet from the client waits for the server's next tick, as the game handles them on its own thread. */
    public void receive(Runnable handling) {
        incoming.add(handling);
    }

    public void tick() {
        while (!incoming.isEmpty()) {
            incoming.poll().run();
        }
    }

    public void send(Packet<ClientPacketListener> packet) {
        packet.handle(client);
    }
}
