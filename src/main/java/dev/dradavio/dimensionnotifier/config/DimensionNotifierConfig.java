/*
 * Holds the single JSON config document for the mod and gives static access to its current server
 * and client sections. handleSaved runs after each save and, when a live server sees changed
 * server settings, resyncs the tab list if its label rendering changed.
 */
package dev.dradavio.dimensionnotifier.config;

import dev.dradavio.dimensionnotifier.DimensionNotifierMod;
import dev.dradavio.dimensionnotifier.dimension.DimensionNotifierFeatures;
import dev.dradavio.minecraft.core.config.JsonConfigDocument;
import dev.dradavio.minecraft.core.config.JsonConfigSaveContext;

public final class DimensionNotifierConfig {

	/**
	 * Pairs an id and display name with the adapter that sets defaults, decodes, sanitizes and
	 * encodes, and registers handleSaved as the save callback.
	 */
	public static final JsonConfigDocument<DimensionNotifierConfigRoot> CONFIG = new JsonConfigDocument<>(
			"dimension_notifier",
			"Dimension Notifier",
			new DimensionNotifierConfigAdapter(),
			DimensionNotifierConfig::handleSaved);

	private DimensionNotifierConfig() {
	}

	/**
	 * Must run before root(), server() or client() are read, since those read the document's
	 * current value.
	 */
	public static void initialize() {
		CONFIG.initialize(DimensionNotifierMod.LOGGER);
	}

	public static DimensionNotifierConfigRoot root() {
		return CONFIG.currentLocalValue();
	}

	public static DimensionNotifierConfigRoot.Server server() {
		return root().server();
	}

	public static DimensionNotifierConfigRoot.Client client() {
		return root().client();
	}

	private static void handleSaved(final JsonConfigSaveContext<DimensionNotifierConfigRoot> context) {
		// Client-only edits, or saves with no server running, need no resync because tab-list
		// entries belong to the server.
		if (!context.serverScopeChanged() || !context.hasLiveServer()) {
			return;
		}

		// Compares only the old and new server sections, so an unrelated server change (for
		// example broadcasts) leaves tab entries alone.
		final boolean tabLabelsRenderStateChanged = DimensionNotifierFeatures.DIMENSION_LABELS_TAB_LIST.renderStateChanged(
				context.previousValue().server(),
				context.currentValue().server());

		if (tabLabelsRenderStateChanged) {
			DimensionNotifierFeatures.syncAllTabListEntries(context.server());
		}
	}
}
