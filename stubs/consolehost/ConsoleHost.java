// Stand-in: the console host that does Fabric Loader's and the game's part to start the mod.
package consolehost;

import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.dradavio.minecraft.core.tablist.TabListDisplayNames;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.Action;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

/** A server, with the mod or not, and one local client with the mod. Every command ends with a tick. */
public final class ConsoleHost implements AutoCloseable {
    public enum Mode { DEDICATED, SINGLEPLAYER, VANILLA_SERVER }

    private final Mode mode;
    private final boolean mod;
    private final Consumer<String> out;
    private final Minecraft minecraft;
    private final MinecraftServer server = new MinecraftServer();
    private final ModMenuApi modMenu;

    public ConsoleHost(Path gameDir, Mode mode, Consumer<String> out) {
        this.mode = mode;
        this.mod = mode != Mode.VANILLA_SERVER;
        this.out = out;
        // A new game has no listeners yet.
        Event.clearAll();
        FabricLoader loader = FabricLoader.start(gameDir);
        minecraft = Minecraft.start();
        // The local client has the mod whatever the server runs, so both entrypoints run.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        if (mod) {
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        }
    }

    /** A player whose client lacks the mod joins. */
    public void join(String name) {
        connect(name, Set.of());
        tick();
    }

    /** The local client, with the mod, joins as this player. */
    public void client(String name) {
        ServerPlayer player = connect(name, ClientPlayNetworking.getGlobalReceivers());
        ClientPacketListener connection = player.connection.client();
        minecraft.joinWorld(connection, new LocalPlayer(connection, player.blockPosition()),
                new ClientLevel(player.level().dimension()), mode == Mode.SINGLEPLAYER ? server : null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, minecraft);
        tick();
    }

    public void go(String name, String dimension, int x, int y, int z) {
        ServerPlayer player = player(name);
        ServerLevel origin = player.level();
        player.teleportTo(server.getLevel(key(dimension)), new BlockPos(x, y, z));
        if (mod && origin != player.level()) {
            ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(player, origin, player.level());
        }
        follow(player);
        tick();
    }

    /** As in the game, a new player object on the same connection. */
    public void respawn(String name, String dimension, int x, int y, int z) {
        ServerPlayer old = player(name);
        ServerPlayer fresh = newPlayer(name, key(dimension), new BlockPos(x, y, z), old.connection);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        if (mod) {
            // The alive flag is always false here, so every respawn looks like one after death;
            // Fabric API passes true when a player comes back alive from the End.
            ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
        }
        follow(fresh);
        tick();
    }

    /** Each player's tab list as its client shows it. */
    public void tab() {
        server.getPlayerList().getPlayers().forEach(player -> out.accept("[" + player.getScoreboardName() + " tab] "
                + String.join(", ", player.connection.client().tabListNames())));
        tick();
    }

    public void config() {
        minecraft.setScreen(modMenu.getModConfigScreenFactory().create(minecraft.screen));
        list();
        tick();
    }

    /** Presses widget n (from 1); lists the screen again while one is open. */
    public void press(int n) {
        minecraft.screen.children().get(n - 1).onClick(0, 0);
        if (minecraft.screen != null) {
            list();
        }
        tick();
    }

    /** The server handles what clients sent, then the local client ticks if it is in a world. */
    public void tick() {
        server.tick();
        if (minecraft.level != null) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        }
    }

    @Override
    public void close() {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, minecraft);
            minecraft.joinWorld(null, null, null, null);
        }
        if (mod) {
            ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        }
    }

    private ServerPlayer connect(String name, Set<Identifier> channels) {
        ClientPacketListener client = new ClientPacketListener(name, channels,
                mod ? ServerPlayNetworking.getGlobalReceivers() : Set.of(), out);
        ServerPlayer player = newPlayer(name, key("minecraft:overworld"), new BlockPos(0, 64, 0),
                new ServerGamePacketListenerImpl(client));
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.add(player);
        EnumSet<Action> actions = EnumSet.of(Action.ADD_PLAYER, Action.UPDATE_DISPLAY_NAME);
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoUpdatePacket(actions, List.of(player)));
        player.connection.send(new ClientboundPlayerInfoUpdatePacket(actions, players));
        if (mod) {
            ServerPlayerEvents.JOIN.invoker().onJoin(player);
        }
        return player;
    }

    private ServerPlayer newPlayer(String name, ResourceKey<Level> dimension, BlockPos position,
            ServerGamePacketListenerImpl connection) {
        ServerLevel level = server.getLevel(dimension);
        // The mod's mixin on getTabListDisplayName can't be woven here, so with the mod on the server the
        // player overrides it to call the entry the mixin forwards to, as the woven method would.
        ServerPlayer player = !mod ? new ServerPlayer(name, level, position, connection)
                : new ServerPlayer(name, level, position, connection) {
                    @Override
                    public Component getTabListDisplayName() {
                        return TabListDisplayNames.decorate(this, super.getTabListDisplayName());
                    }
                };
        connection.player = player;
        return player;
    }

    /** The local client's level and position follow its player's. */
    private void follow(ServerPlayer player) {
        if (minecraft.getConnection() == player.connection.client()) {
            minecraft.level = new ClientLevel(player.level().dimension());
            minecraft.player.setPos(player.blockPosition());
        }
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.getScoreboardName().equals(name))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No player " + name));
    }

    private static ResourceKey<Level> key(String id) {
        return new ResourceKey<>(Identifier.parse(id));
    }

    private void list() {
        out.accept("[screen] " + minecraft.screen.getTitle().getString());
        List<AbstractWidget> widgets = minecraft.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            String text = widget.getMessage().getString();
            out.accept(String.format("%2d. %s%s", i + 1, widget instanceof Button ? "[" + text + "]" : text,
                    widget.active ? "" : " (locked)"));
            if (widget.getTooltip() != null) {
                out.accept("      " + widget.getTooltip().message().getString());
            }
        }
    }
}
