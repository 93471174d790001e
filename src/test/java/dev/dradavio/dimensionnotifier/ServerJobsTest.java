/*
 * Runs the mod on a dedicated console host over a temp directory and checks, line by line, what
 * players see: action-bar alerts, chat broadcasts and tab-list names after joins, level changes,
 * respawns and a save. Each test builds a host, optionally seeding the settings file from the
 * adapter's defaults with some booleans set, then drives players and asserts on out, the list
 * every host writes into. Assertions on out come after the try block, once the host has closed.
 */
package dev.dradavio.dimensionnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import consolehost.ConsoleHost;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigAdapter;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's jobs, through the console host running the mod's entrypoints. */
class ServerJobsTest {
    /**
     * Gives the expected default JSON and the base that host() edits before writing the file.
     */
    private static final DimensionNotifierConfigAdapter ADAPTER = new DimensionNotifierConfigAdapter();
    @TempDir
    Path dir;
    /**
     * One sink for all host output; othersGetBroadcastAndPlayerOnlyWhenAsked clears it between its
     * two runs.
     */
    private final List<String> out = new ArrayList<>();

    /** A dedicated server over dir; with settings ("scope.section.key=value") the defaults so changed are written first. */
    private ConsoleHost host(String... settings) throws Exception {
        // With no settings the file is left absent, so the start writes the defaults itself, which
        // startWritesDefaultsAndHooksLevelChanges checks.
        if (settings.length > 0) {
            JsonObject json = ADAPTER.encode(ADAPTER.defaults());
            for (String setting : settings) {
                // Splitting on dots and '=' turns
                // "client.action_bar.on_dimension_change.include_coordinates=true" into five
                // parts: the first three walk sections, the fourth is the key and the last the
                // value.
                String[] path = setting.split("[.=]");
                JsonObject section = json;
                for (int i = 0; i < path.length - 2; i++) {
                    section = section.getAsJsonObject(path[i]);
                }
                // Values go through Boolean.parseBoolean, so anything other than "true" (ignoring
                // case) writes false.
                section.addProperty(path[path.length - 2], Boolean.parseBoolean(path[path.length - 1]));
            }
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/dimension_notifier.json"), json.toString());
        }
        return new ConsoleHost(dir, ConsoleHost.Mode.DEDICATED, out::add);
    }

    /**
     * Keeps lines tagged like "[Steve chat] ...", matching the space before the kind and the "] "
     * after it.
     */
    private List<String> lines(String kind) {
        return out.stream().filter(line -> line.contains(" " + kind + "] ")).toList();
    }

    @Test
    void startWritesDefaultsAndHooksLevelChanges() throws Exception {
        try (ConsoleHost host = host()) {
            assertEquals(ADAPTER.encode(ADAPTER.defaults()),
                    JsonParser.parseString(Files.readString(dir.resolve("config/dimension_notifier.json"))));
            host.join("Steve");
            host.go("Steve", "minecraft:the_nether", 1, 2, 3);
        }
        // Default settings give one action-bar line for the level change, with the full title and
        // no coordinates.
        assertEquals(List.of("[Steve action bar] Entered The Nether"), out);
    }

    /** The server's section has no coordinates and full labels: the line is the client's own, from the packet. */
    @Test
    void modClientShowsPacketAlertOnceWithItsSettings() throws Exception {
        try (ConsoleHost host = host("client.inherit_server_settings=false",
                "client.action_bar.on_dimension_change.include_coordinates=true",
                "client.action_bar.on_dimension_change.use_short_labels=true")) {
            // client() joins with the mod installed, unlike join(), so the line follows the
            // client's own scope: short label and coordinates.
            host.client("Alex");
            host.go("Alex", "minecraft:the_nether", 10, 70, -5);
        }
        assertEquals(List.of("[Alex action bar] Entered N (10, 70, -5)"), out);
    }

    @Test
    void vanillaClientGetsServerBuiltLine() throws Exception {
        try (ConsoleHost host = host("server.action_bar.on_dimension_change.include_coordinates=true",
                "server.action_bar.on_dimension_change.use_short_labels=true")) {
            host.join("Steve");
            host.go("Steve", "minecraft:the_end", 1, 2, 3);
        }
        assertEquals(List.of("[Steve action bar] Entered E (1, 2, 3)"), out);
    }

    @Test
    void othersGetBroadcastAndPlayerOnlyWhenAsked() throws Exception {
        // Runs twice, with all three broadcast flags false and then all true, each time on a fresh
        // host.
        for (boolean self : new boolean[] {false, true}) {
            out.clear();
            try (ConsoleHost host = host("server.broadcasts.on_dimension_change.send_to_triggering_player=" + self,
                    "server.broadcasts.on_dimension_change.include_coordinates=" + self,
                    "server.broadcasts.on_dimension_change.use_short_labels=" + self)) {
                host.join("Steve");
                host.client("Alex");
                host.go("Steve", "minecraft:the_nether", 1, 2, 3);
            }
            // Without the flag only Alex gets the chat line; with it Steve gets it too, and the
            // short label and coordinates are on in that run.
            assertEquals(self
                    ? List.of("[Steve chat] Steve entered N (1, 2, 3)", "[Alex chat] Steve entered N (1, 2, 3)")
                    : List.of("[Alex chat] Steve entered The Nether"), lines("chat"));
        }
    }

    @Test
    void tabNamesFollowJoinRespawnLevelChangeAndLayoutSaves() throws Exception {
        try (ConsoleHost host = host()) {
            host.client("Alex");
            host.join("Steve");
            host.tab();
            host.go("Steve", "minecraft:the_nether", 1, 2, 3);
            host.respawn("Alex", "minecraft:the_end", 0, 50, 0);
            host.tab();
            // Saving through CONFIG with new tab-list labels must resend the names by itself; the
            // third snapshot shows the new layout.
            DimensionNotifierConfigRoot root = DimensionNotifierConfig.root();
            DimensionNotifierConfigRoot.Server server = root.server();
            DimensionNotifierConfig.CONFIG.save(root.withServer(new DimensionNotifierConfigRoot.Server(server.enabled(),
                    server.actionBar(), server.broadcasts(), new DimensionNotifierConfigRoot.TabList(
                            new DimensionNotifierConfigRoot.DimensionLabels(true, true, true, false)))));
            host.tab();
        }
        // Three snapshots of two lines each: after both joined, after Steve's nether trip and
        // Alex's respawn in the End, and after the save; each viewer is listed first.
        assertEquals(List.of(
                "[Alex tab] [Overworld] Alex , [Overworld] Steve ", "[Steve tab] [Overworld] Steve , [Overworld] Alex ",
                "[Alex tab] [The End] Alex , [The Nether] Steve ", "[Steve tab] [The Nether] Steve , [The End] Alex ",
                "[Alex tab]  [E]Alex ,  [N]Steve ", "[Steve tab]  [N]Steve ,  [E]Alex "), lines("tab"));
    }
}
