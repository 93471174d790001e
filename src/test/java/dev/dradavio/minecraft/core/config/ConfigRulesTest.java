/*
 * Covers config rules below the screens: the null-safe JSON reads, how the adapter copies the
 * server's action-bar settings into an inheriting client, and how a server scope received over the
 * network replaces the local one only while connected. The last test runs on a dedicated host and
 * checks the state again after it closes.
 */
package dev.dradavio.minecraft.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import consolehost.ConsoleHost;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigAdapter;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot.ActionBar;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot.ActionBarOnDimensionChange;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot.Client;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigRulesTest {
    private final DimensionNotifierConfigAdapter adapter = new DimensionNotifierConfigAdapter();

    @Test
    void jsonReadsFallBackOnMissingOrMistypedValues() {
        // "scope" is a number, "flag" a string and "nested" an object, so each read below is
        // mistyped for its kind or missing.
        JsonObject json = JsonParser.parseString("{\"scope\":1,\"flag\":\"true\",\"nested\":{}}").getAsJsonObject();
        assertNull(JsonConfigUtil.object(null, "scope"));
        assertNull(JsonConfigUtil.object(json, "missing"));
        assertNull(JsonConfigUtil.object(json, "scope"));
        // Every fallback is returned as given; the string "true" does not count as a boolean.
        assertTrue(JsonConfigUtil.bool(null, "flag", true));
        assertTrue(JsonConfigUtil.bool(json, "missing", true));
        assertFalse(JsonConfigUtil.bool(json, "flag", false));
        assertFalse(JsonConfigUtil.bool(json, "nested", false));
    }

    @Test
    void clientInheritsServerActionBarOnlyWhenAskedAndAllOffWhileServerScopeIsOff() {
        ActionBar own = new ActionBar(new ActionBarOnDimensionChange(true, false, false, true));
        DimensionNotifierConfigRoot defaults = adapter.defaults();
        DimensionNotifierConfigRoot root = defaults.withServer(new DimensionNotifierConfigRoot.Server(true,
                new ActionBar(new ActionBarOnDimensionChange(true, true, true, false)),
                defaults.server().broadcasts(), defaults.server().tabList()));

        Client notInheriting = new Client(true, false, own);
        // A client that does not inherit keeps its own action bar unchanged.
        assertEquals(notInheriting, adapter.inheritOverlappingServerSettings(root.withClient(notInheriting)).client());

        Client disabledInheriting = new Client(false, true, own);
        // Inheriting copies the server's action bar even while the client itself is disabled; the
        // client's own two flags stay.
        assertEquals(new Client(false, true, root.server().actionBar()),
                adapter.inheritOverlappingServerSettings(root.withClient(disabledInheriting)).client());

        DimensionNotifierConfigRoot serverOff = root.withServer(root.server().withEnabled(false)).withClient(disabledInheriting);
        // With the server scope disabled, the inherited action bar is all off rather than the
        // server's stored values.
        assertEquals(new Client(false, true, new ActionBar(new ActionBarOnDimensionChange(false, false, false, false))),
                adapter.inheritOverlappingServerSettings(serverOff).client());
    }

    @Test
    void receivedServerScopeAppliesUntilDisconnect(@TempDir Path dir) {
        JsonConfigDocument<DimensionNotifierConfigRoot> config = DimensionNotifierConfig.CONFIG;
        try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.DEDICATED, line -> { })) {
            host.client("Alex");
            DimensionNotifierConfigRoot local = config.currentLocalValue();
            // Only the enabled key arrives; the received server scope is disabled while the client
            // half equals the local one.
            config.setRemoteServerConfig(RemoteServerConfigState.AVAILABLE, "{\"enabled\":false}");
            DimensionNotifierConfigRoot received = config.currentEffectiveValueForClient(false);
            assertFalse(received.server().enabled());
            assertEquals(local.client(), received.client());
        }
        // Closing the host disconnects, which returns the state to NONE and the effective value to
        // the local one.
        assertEquals(RemoteServerConfigState.NONE, config.remoteServerConfigState());
        assertEquals(config.currentLocalValue(), config.currentEffectiveValueForClient(false));
    }
}
