/*
 * Maps the config records to JSON and back and fills gaps from defaults. decode* reads each
 * boolean by key, with the matching default value as the fallback argument. sanitize* rebuilds a
 * section from new records, swapping any null section or subsection for its default. encode*
 * writes every field under the same snake_case keys that decode* reads, so a section survives an
 * encode and decode round trip. inheritOverlappingServerSettings gives the inherit logic two ways
 * to rebuild the client: copy the server action bar, or switch it off.
 */
package dev.dradavio.dimensionnotifier.config;

import com.google.gson.JsonObject;

import dev.dradavio.minecraft.core.config.InheritedScopedJsonConfigAdapter;
import dev.dradavio.minecraft.core.config.JsonConfigUtil;

public final class DimensionNotifierConfigAdapter
		extends InheritedScopedJsonConfigAdapter<
		DimensionNotifierConfigRoot,
		DimensionNotifierConfigRoot.Server,
		DimensionNotifierConfigRoot.Client
		> {

	@Override
	public DimensionNotifierConfigRoot defaults() {
		return new DimensionNotifierConfigRoot(
				new DimensionNotifierConfigRoot.Server(
						true,
						new DimensionNotifierConfigRoot.ActionBar(
								new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(
										true,
										true,
										false,
										false)),
						new DimensionNotifierConfigRoot.Broadcasts(
								new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(
										true,
										false,
										false,
										false)),
						new DimensionNotifierConfigRoot.TabList(
								new DimensionNotifierConfigRoot.DimensionLabels(
										true,
										false,
										false,
										true))),
				new DimensionNotifierConfigRoot.Client(
						true,
						true,
						new DimensionNotifierConfigRoot.ActionBar(
								new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(
										true,
										true,
										false,
										false))));
	}

	@Override
	protected DimensionNotifierConfigRoot.Server sanitizeServer(
			final DimensionNotifierConfigRoot.Server value,
			final DimensionNotifierConfigRoot.Server defaults
	) {
		// A null server section falls back to all defaults; otherwise only its null subsections
		// do, and the enabled flag is kept from value.
		final DimensionNotifierConfigRoot.Server source = value != null ? value : defaults;

		// Builds new records instead of returning source, so the result shares no nested record
		// objects with its input.
		return new DimensionNotifierConfigRoot.Server(
				source.enabled(),
				new DimensionNotifierConfigRoot.ActionBar(
						sanitizeActionBarOnDimensionChange(
								source.actionBar() != null ? source.actionBar().onDimensionChange() : null,
								defaults.actionBar().onDimensionChange())),
				new DimensionNotifierConfigRoot.Broadcasts(
						sanitizeBroadcastsOnDimensionChange(
								source.broadcasts() != null ? source.broadcasts().onDimensionChange() : null,
								defaults.broadcasts().onDimensionChange())),
				sanitizeTabList(source.tabList(), defaults.tabList()));
	}

	@Override
	protected DimensionNotifierConfigRoot.Client sanitizeClient(
			final DimensionNotifierConfigRoot.Client value,
			final DimensionNotifierConfigRoot.Client defaults
	) {
		// Same fallback order as sanitizeServer: whole section first, then the action bar
		// subsection.
		final DimensionNotifierConfigRoot.Client source = value != null ? value : defaults;

		return new DimensionNotifierConfigRoot.Client(
				source.enabled(),
				source.inheritServerSettings(),
				new DimensionNotifierConfigRoot.ActionBar(
						sanitizeActionBarOnDimensionChange(
								source.actionBar() != null ? source.actionBar().onDimensionChange() : null,
								defaults.actionBar().onDimensionChange())));
	}

	@Override
	protected DimensionNotifierConfigRoot.Server decodeServer(
			final JsonObject json,
			final DimensionNotifierConfigRoot.Server defaults
	) {
		// Nested sections are reached key by key (broadcasts then on_dimension_change), matching
		// the layout encodeServer writes.
		final JsonObject broadcasts = JsonConfigUtil.object(json, "broadcasts");

		return new DimensionNotifierConfigRoot.Server(
				JsonConfigUtil.bool(json, "enabled", defaults.enabled()),
				new DimensionNotifierConfigRoot.ActionBar(
						decodeActionBarOnDimensionChange(
								JsonConfigUtil.object(JsonConfigUtil.object(json, "action_bar"), "on_dimension_change"),
								defaults.actionBar().onDimensionChange())),
				new DimensionNotifierConfigRoot.Broadcasts(
						decodeBroadcastsOnDimensionChange(
								JsonConfigUtil.object(broadcasts, "on_dimension_change"),
								defaults.broadcasts().onDimensionChange())),
				decodeTabList(JsonConfigUtil.object(json, "tab_list"), defaults.tabList()));
	}

	@Override
	protected DimensionNotifierConfigRoot.Client decodeClient(
			final JsonObject json,
			final DimensionNotifierConfigRoot.Client defaults
	) {
		// The client has no broadcasts or tab list, so only enabled, inherit_server_settings and
		// the action bar are read.
		return new DimensionNotifierConfigRoot.Client(
				JsonConfigUtil.bool(json, "enabled", defaults.enabled()),
				JsonConfigUtil.bool(json, "inherit_server_settings", defaults.inheritServerSettings()),
				new DimensionNotifierConfigRoot.ActionBar(
						decodeActionBarOnDimensionChange(
								JsonConfigUtil.object(JsonConfigUtil.object(json, "action_bar"), "on_dimension_change"),
								defaults.actionBar().onDimensionChange())));
	}

	@Override
	protected JsonObject encodeServer(final DimensionNotifierConfigRoot.Server value) {
		final JsonObject json = new JsonObject();
		json.addProperty("enabled", value.enabled());

		final JsonObject actionBar = new JsonObject();
		actionBar.add("on_dimension_change", encodeActionBarOnDimensionChange(value.actionBar().onDimensionChange()));
		json.add("action_bar", actionBar);

		final JsonObject broadcasts = new JsonObject();
		broadcasts.add(
				"on_dimension_change",
				encodeBroadcastsOnDimensionChange(value.broadcasts().onDimensionChange()));
		json.add("broadcasts", broadcasts);

		json.add("tab_list", encodeTabList(value.tabList()));
		return json;
	}

	@Override
	protected JsonObject encodeClient(final DimensionNotifierConfigRoot.Client value) {
		final JsonObject json = new JsonObject();
		json.addProperty("enabled", value.enabled());
		json.addProperty("inherit_server_settings", value.inheritServerSettings());

		final JsonObject actionBar = new JsonObject();
		actionBar.add("on_dimension_change", encodeActionBarOnDimensionChange(value.actionBar().onDimensionChange()));
		json.add("action_bar", actionBar);
		return json;
	}

	/**
	 * Reads the four action bar flags. Each flag falls back to the field of the same name in
	 * defaults, so a partial object such as {"enabled":false} keeps the other three default
	 * values.
	 */
	private static DimensionNotifierConfigRoot.ActionBarOnDimensionChange decodeActionBarOnDimensionChange(
			final JsonObject json,
			final DimensionNotifierConfigRoot.ActionBarOnDimensionChange defaults
	) {
		return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(
				JsonConfigUtil.bool(json, "enabled", defaults.enabled()),
				JsonConfigUtil.bool(json, "include_dimension", defaults.includeDimension()),
				JsonConfigUtil.bool(json, "include_coordinates", defaults.includeCoordinates()),
				JsonConfigUtil.bool(json, "use_short_labels", defaults.useShortLabels()));
	}

	/**
	 * Same pattern for broadcasts, whose fourth flag is send_to_triggering_player rather than
	 * include_dimension.
	 */
	private static DimensionNotifierConfigRoot.BroadcastsOnDimensionChange decodeBroadcastsOnDimensionChange(
			final JsonObject json,
			final DimensionNotifierConfigRoot.BroadcastsOnDimensionChange defaults
	) {
		return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(
				JsonConfigUtil.bool(json, "enabled", defaults.enabled()),
				JsonConfigUtil.bool(json, "include_coordinates", defaults.includeCoordinates()),
				JsonConfigUtil.bool(json, "use_short_labels", defaults.useShortLabels()),
				JsonConfigUtil.bool(json, "send_to_triggering_player", defaults.sendToTriggeringPlayer()));
	}

	private static DimensionNotifierConfigRoot.ActionBarOnDimensionChange sanitizeActionBarOnDimensionChange(
			final DimensionNotifierConfigRoot.ActionBarOnDimensionChange value,
			final DimensionNotifierConfigRoot.ActionBarOnDimensionChange defaults
	) {
		// Only a null record needs a fallback here; its fields are primitive booleans and cannot
		// be null.
		final DimensionNotifierConfigRoot.ActionBarOnDimensionChange source = value != null ? value : defaults;

		return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(
				source.enabled(),
				source.includeDimension(),
				source.includeCoordinates(),
				source.useShortLabels());
	}

	private static DimensionNotifierConfigRoot.BroadcastsOnDimensionChange sanitizeBroadcastsOnDimensionChange(
			final DimensionNotifierConfigRoot.BroadcastsOnDimensionChange value,
			final DimensionNotifierConfigRoot.BroadcastsOnDimensionChange defaults
	) {
		final DimensionNotifierConfigRoot.BroadcastsOnDimensionChange source = value != null ? value : defaults;

		return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(
				source.enabled(),
				source.includeCoordinates(),
				source.useShortLabels(),
				source.sendToTriggeringPlayer());
	}

	/**
	 * Writes all four keys every time, so a saved file always lists every action bar option.
	 */
	private static JsonObject encodeActionBarOnDimensionChange(
			final DimensionNotifierConfigRoot.ActionBarOnDimensionChange value
	) {
		final JsonObject json = new JsonObject();
		json.addProperty("enabled", value.enabled());
		json.addProperty("include_dimension", value.includeDimension());
		json.addProperty("include_coordinates", value.includeCoordinates());
		json.addProperty("use_short_labels", value.useShortLabels());
		return json;
	}

	private static JsonObject encodeBroadcastsOnDimensionChange(
			final DimensionNotifierConfigRoot.BroadcastsOnDimensionChange value
	) {
		final JsonObject json = new JsonObject();
		json.addProperty("enabled", value.enabled());
		json.addProperty("include_coordinates", value.includeCoordinates());
		json.addProperty("use_short_labels", value.useShortLabels());
		json.addProperty("send_to_triggering_player", value.sendToTriggeringPlayer());
		return json;
	}

	private static DimensionNotifierConfigRoot.TabList decodeTabList(
			final JsonObject json,
			final DimensionNotifierConfigRoot.TabList defaults
	) {
		// The dimension_labels object is looked up once and reused for all four flag reads.
		final JsonObject dimensionLabels = JsonConfigUtil.object(json, "dimension_labels");
		return new DimensionNotifierConfigRoot.TabList(
				new DimensionNotifierConfigRoot.DimensionLabels(
						JsonConfigUtil.bool(dimensionLabels, "enabled", defaults.dimensionLabels().enabled()),
						JsonConfigUtil.bool(
								dimensionLabels,
								"use_short_labels",
								defaults.dimensionLabels().useShortLabels()),
						JsonConfigUtil.bool(
								dimensionLabels,
								"add_space_before",
								defaults.dimensionLabels().addSpaceBefore()),
						JsonConfigUtil.bool(
								dimensionLabels,
								"add_space_after",
								defaults.dimensionLabels().addSpaceAfter())));
	}

	private static DimensionNotifierConfigRoot.TabList sanitizeTabList(
			final DimensionNotifierConfigRoot.TabList value,
			final DimensionNotifierConfigRoot.TabList defaults
	) {
		final DimensionNotifierConfigRoot.TabList source = value != null ? value : defaults;
		// A non-null TabList may still carry null dimensionLabels, so the labels are checked
		// separately from the tab list itself.
		final DimensionNotifierConfigRoot.DimensionLabels labels =
				source.dimensionLabels() != null
						? source.dimensionLabels()
						: defaults.dimensionLabels();

		return new DimensionNotifierConfigRoot.TabList(
				new DimensionNotifierConfigRoot.DimensionLabels(
						labels.enabled(),
						labels.useShortLabels(),
						labels.addSpaceBefore(),
						labels.addSpaceAfter()));
	}

	/**
	 * Nests the label flags under dimension_labels, the key decodeTabList reads.
	 */
	private static JsonObject encodeTabList(final DimensionNotifierConfigRoot.TabList value) {
		final JsonObject json = new JsonObject();

		final JsonObject dimensionLabels = new JsonObject();
		dimensionLabels.addProperty("enabled", value.dimensionLabels().enabled());
		dimensionLabels.addProperty("use_short_labels", value.dimensionLabels().useShortLabels());
		dimensionLabels.addProperty("add_space_before", value.dimensionLabels().addSpaceBefore());
		dimensionLabels.addProperty("add_space_after", value.dimensionLabels().addSpaceAfter());
		json.add("dimension_labels", dimensionLabels);

		return json;
	}

	@Override
	public DimensionNotifierConfigRoot inheritOverlappingServerSettings(final DimensionNotifierConfigRoot value) {
		// Both lambdas keep the client's enabled and inheritServerSettings flags and replace only
		// the action bar. The first reuses the server's ActionBar record as is. The second uses an
		// all-false ActionBarOnDimensionChange. Which lambda runs is up to inheritClientSettings.
		return inheritClientSettings(
				value,
				sanitized -> new DimensionNotifierConfigRoot.Client(
						sanitized.client().enabled(),
						sanitized.client().inheritServerSettings(),
						sanitized.server().actionBar()),
				sanitized -> new DimensionNotifierConfigRoot.Client(
						sanitized.client().enabled(),
						sanitized.client().inheritServerSettings(),
						new DimensionNotifierConfigRoot.ActionBar(
								new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(
										false,
										false,
										false,
										false))));
	}
}
