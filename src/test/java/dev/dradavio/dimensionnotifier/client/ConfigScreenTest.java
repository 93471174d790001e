/*
 * Drives the settings screen in single player and on a dedicated server, reading the widget
 * listing the host prints after a "[screen] Dimension Notifier" header and pressing widgets by the
 * number each line starts with. The tests check that a changed toggle is marked with " *", that
 * Save writes the file and resends tab names, that Reset on an own client row gives the client
 * default, and that server rows are locked on a remote server.
 */
package dev.dradavio.dimensionnotifier.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import consolehost.ConsoleHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the settings screen opened from the Mod Menu entrypoint. */
class ConfigScreenTest {
    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();

    /** The last widget listing, without the "NN. " numbers. */
    private List<String> screen() {
        // Starts after the last header so earlier listings are ignored; substring(4) drops the
        // four-character number prefix, so " 7. [Save]" becomes "[Save]".
        return out.subList(out.lastIndexOf("[screen] Dimension Notifier") + 1, out.size()).stream()
                .map(line -> line.substring(4)).toList();
    }

    /** Presses the first widget showing text after the line {@code after}. */
    private void press(ConsoleHost host, String after, String text) {
        List<String> lines = out.subList(out.lastIndexOf("[screen] Dimension Notifier") + 1, out.size());
        // Finds the heading by its exact text after the number, then the first line from there
        // containing text; orElseThrow fails the test if either is missing.
        int from = lines.indexOf(lines.stream().filter(line -> line.endsWith(". " + after)).findFirst().orElseThrow());
        String line = lines.subList(from, lines.size()).stream().filter(l -> l.contains(text)).findFirst().orElseThrow();
        // The number before the first '.' is the widget to press; trim allows the padding before
        // it.
        host.press(Integer.parseInt(line.substring(0, line.indexOf('.')).trim()));
    }

    @Test
    void editsBothScopesAndSaveWritesFileAndRefreshesTabList() throws Exception {
        try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.SINGLEPLAYER, out::add)) {
            host.client("Alex");
            host.config();
            assertTrue(screen().containsAll(List.of("Client", "[Enabled: ON]", "  Turns all of this client's alerts on or off.",
                    "[  Use server settings: ON]", "Server", "[Chat broadcast: ON]", "[  Space before label: OFF]")));

            press(host, "Server", "Action-bar alert");
            // Server rows run from the "Server" heading to "Broadcasts"; once the action-bar alert
            // is off, no line there mentions "Add dimension".
            List<String> s = screen(), server = s.subList(s.indexOf("Server"), s.indexOf("Broadcasts"));
            assertTrue(server.contains("[Action-bar alert: OFF *]"));
            assertFalse(server.stream().anyMatch(line -> line.contains("Add dimension")));

            press(host, "Tab list", "Space before label");
            assertTrue(screen().contains("[  Space before label: ON *]"));
            // Save writes both edited server values, which are then read back from the file as
            // JSON.
            press(host, "Server", "[Save]");
            JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/dimension_notifier.json")))
                    .getAsJsonObject().getAsJsonObject("server");
            assertFalse(saved.getAsJsonObject("action_bar").getAsJsonObject("on_dimension_change").get("enabled").getAsBoolean());
            assertTrue(saved.getAsJsonObject("tab_list").getAsJsonObject("dimension_labels").get("add_space_before").getAsBoolean());

            // Cleared so the tab snapshot is the only output; the space before the label is the
            // saved setting taking effect.
            out.clear();
            host.tab();
            assertEquals(List.of("[Alex tab]  [Overworld] Alex "), out);
        }
    }

    /** With inheriting turned off, a client row's Reset gives the client default, not the server draft's value. */
    @Test
    void resetOnOwnClientRowGivesClientDefault() {
        try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.SINGLEPLAYER, out::add)) {
            host.client("Alex");
            host.config();
            // Turns coordinates on in the server draft and inheriting off for the client, then
            // resets the client's own coordinates row.
            press(host, "Server", "Add coordinates");
            press(host, "Client", "Use server settings");
            press(host, "[  Add coordinates: OFF]", "[Reset]");
            List<String> client = screen().subList(0, screen().indexOf("Server"));
            // The row must still read OFF, the client default, and its Reset two lines below is
            // then locked.
            assertEquals("[Reset] (locked)", client.get(client.indexOf("[  Add coordinates: OFF]") + 2), client.toString());
        }
    }

    @Test
    void serverRowsAreLockedOnRemoteServer() {
        try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.DEDICATED, out::add)) {
            host.client("Alex");
            host.config();
            List<String> s = screen();
            // Client rows stay editable on a remote server, while every button from Server up to
            // Save must end with " (locked)".
            assertTrue(s.subList(0, s.indexOf("Server")).contains("[Enabled: ON]"));
            List<String> buttons = s.subList(s.indexOf("Server"), s.indexOf("[Save]")).stream()
                    .filter(line -> line.startsWith("[")).toList();
            assertFalse(buttons.isEmpty());
            assertTrue(buttons.stream().allMatch(line -> line.endsWith(" (locked)")), buttons.toString());
        }
    }
}
