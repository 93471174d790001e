/*
 * Checks reading and writing of the settings file by starting a dedicated host over a temp
 * directory and reading DimensionNotifierConfig.root() while it runs. A file that does not parse
 * loads as the adapter's defaults, a value of the wrong type falls back for that key alone, and a
 * full save is read back unchanged on the next start.
 */
package dev.dradavio.dimensionnotifier.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import consolehost.ConsoleHost;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot.ActionBar;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot.ActionBarOnDimensionChange;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings file (first-start defaults are checked with the start in ServerJobsTest). */
class SettingsFileTest {
	private static final DimensionNotifierConfigAdapter ADAPTER = new DimensionNotifierConfigAdapter();
	@TempDir
	Path dir;

	/** Starts the game over dir, on this settings file when not null, and gives the settings it loaded. */
	private DimensionNotifierConfigRoot load(final String file) throws Exception {
		if (file != null) {
			Files.createDirectories(dir.resolve("config"));
			Files.writeString(dir.resolve("config/dimension_notifier.json"), file);
		}
		// The root is read before the host closes; output is dropped, since only the loaded
		// settings matter.
		try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.DEDICATED, line -> { })) {
			return DimensionNotifierConfig.root();
		}
	}

	@Test
	void brokenFileAndWrongTypedValueFallBackToDefaults() throws Exception {
		final DimensionNotifierConfigRoot defaults = ADAPTER.defaults();
		// Truncated JSON: the whole file falls back to the defaults.
		assertEquals(defaults, load("{\"server\": {\"enabled\": fal"));

		final JsonObject json = ADAPTER.encode(defaults);
		final JsonObject bar = json.getAsJsonObject("server").getAsJsonObject("action_bar")
				.getAsJsonObject("on_dimension_change");
		// A string where a boolean belongs is mistyped and keeps its default, while
		// use_short_labels set to true is taken, so the expected value differs from the defaults
		// in the action bar alone.
		bar.addProperty("include_dimension", "false");
		bar.addProperty("use_short_labels", true);
		final DimensionNotifierConfigRoot.Server server = defaults.server();
		assertEquals(defaults.withServer(new DimensionNotifierConfigRoot.Server(server.enabled(),
				new ActionBar(new ActionBarOnDimensionChange(true, true, false, true)), server.broadcasts(),
				server.tabList())), load(json.toString()));
	}

	/** Every value differs from its default, so each key must round-trip. */
	@Test
	void savedChangeIsReadBackAfterRestart() throws Exception {
		final ActionBar bar = new ActionBar(new ActionBarOnDimensionChange(false, false, true, true));
		final DimensionNotifierConfigRoot changed = new DimensionNotifierConfigRoot(
				new DimensionNotifierConfigRoot.Server(false, bar,
						new DimensionNotifierConfigRoot.Broadcasts(
								new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(false, true, true, true)),
						new DimensionNotifierConfigRoot.TabList(
								new DimensionNotifierConfigRoot.DimensionLabels(false, true, true, false))),
				new DimensionNotifierConfigRoot.Client(false, false, bar));
		try (ConsoleHost host = new ConsoleHost(dir, ConsoleHost.Mode.DEDICATED, line -> { })) {
			// Saved through CONFIG while a host runs; load(null) then starts again on the written
			// file without writing a new one.
			DimensionNotifierConfig.CONFIG.save(changed);
		}
		assertEquals(changed, load(null));
	}
}
