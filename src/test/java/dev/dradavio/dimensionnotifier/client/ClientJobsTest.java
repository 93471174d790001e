package dev.dradavio.dimensionnotifier.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class ClientJobsTest {
    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();

    private ConsoleHost host(ConsoleHost.Mode mode) {
        return new ConsoleHost(dir, mode, out::add);
    }

    /** Job 1: the client's own alert, once per change; in single player the server's packet adds none. */
    @ParameterizedTest
    @EnumSource(names = {"SINGLEPLAYER", "VANILLA_SERVER"})
    void clientShowsOwnAlertOncePerChange(ConsoleHost.Mode mode) {
        try (ConsoleHost host = host(mode)) {
            host.client("Alex");
            host.go("Alex", "minecraft:the_nether", 10, 70, -5);
            host.go("Alex", "minecraft:the_nether", 20, 70, -5);
            host.tick();
            assertEquals(List.of("[Alex action bar] Entered The Nether"), out);
        }
    }

    /**
     * Job 2: on a server with the mod, an alert that arrives before the server's settings is held
     * (the client's own tick holds the same change too), then shown once, with the inherited server
     * action-bar settings (coordinates on there, off in the client's own scope).
     */
    @Test
    void remoteAlertBeforeSettingsIsHeldThenShownOnceWithServerSettings() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dimension_notifier.json"),
                "{\"server\":{\"action_bar\":{\"on_dimension_change\":{\"include_coordinates\":true}}}}");
        try (ConsoleHost host = host(ConsoleHost.Mode.DEDICATED)) {
            // Runs inside `client`, after the mod has sent its settings request and before the server's
            // next tick handles it: the client ticks, the server moves the player, the client follows.
            ClientPlayConnectionEvents.JOIN.register((handler, client) -> {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                ServerPlayer player = handler.server.player;
                ServerLevel origin = player.level();
                ServerLevel nether = origin.getServer().getLevel(new ResourceKey<>(Identifier.parse("minecraft:the_nether")));
                player.teleportTo(nether, new BlockPos(8, 70, -3));
                ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(player, origin, nether);
                client.level = new ClientLevel(nether.dimension());
                client.player.setPos(player.blockPosition());
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                assertEquals(List.of(), out);
            });
            host.client("Alex");
            host.tick();
            assertEquals(List.of("[Alex action bar] Entered The Nether (8, 70, -3)"), out);
        }
    }
}
