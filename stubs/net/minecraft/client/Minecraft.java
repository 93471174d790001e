// Stand-in for Minecraft's game client: its player, level, connection and open screen; nothing is rendered.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return instance;
    }

    /** A new game client in place of the old one; the console host starts one per run. */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    /** Joins a world: a server's through the connection, hosted here when singleplayerServer is set; null leaves it. */
    public void joinWorld(ClientPacketListener connection, LocalPlayer player, ClientLevel level, MinecraftServer singleplayerServer) {
        this.connection = connection;
        this.player = player;
        this.level = level;
        this.singleplayerServer = singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The console host has one thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this);
        }
    }
}
