/*
 * Immutable records for the whole config: a root with a server section and a client section, each
 * holding nested records of boolean options. The with* methods return copies with one field
 * replaced, which lets the shared config code edit a section without mutating it.
 */
package dev.dradavio.dimensionnotifier.config;

import dev.dradavio.minecraft.core.actionbar.LocationDetailsConfig;
import dev.dradavio.minecraft.core.config.EnabledConfigSection;
import dev.dradavio.minecraft.core.config.InheritedClientConfigSection;
import dev.dradavio.minecraft.core.config.ScopedJsonConfigRoot;

public record DimensionNotifierConfigRoot(
		Server server,
		Client client
) implements ScopedJsonConfigRoot<
		DimensionNotifierConfigRoot,
		DimensionNotifierConfigRoot.Server,
		DimensionNotifierConfigRoot.Client
		> {

	/**
	 * Returns a new root holding the given server section and the current client section.
	 */
	@Override
	public DimensionNotifierConfigRoot withServer(final Server server) {
		return new DimensionNotifierConfigRoot(server, client);
	}

	@Override
	public DimensionNotifierConfigRoot withClient(final Client client) {
		return new DimensionNotifierConfigRoot(server, client);
	}

	/**
	 * Server-side options: the enabled flag plus the action bar, broadcast and tab-list sections.
	 */
	public record Server(
			boolean enabled,
			ActionBar actionBar,
			Broadcasts broadcasts,
			TabList tabList
	) implements EnabledConfigSection<Server> {
		@Override
		public Server withEnabled(final boolean enabled) {
			return new Server(enabled, actionBar, broadcasts, tabList);
		}
	}

	/**
	 * inheritServerSettings is the flag the adapter's inherit logic reads when it decides to take
	 * the action bar from the server section.
	 */
	public record Client(
			boolean enabled,
			boolean inheritServerSettings,
			ActionBar actionBar
	) implements InheritedClientConfigSection<Client> {
		@Override
		public Client withEnabled(final boolean enabled) {
			return new Client(enabled, inheritServerSettings, actionBar);
		}

		@Override
		public Client withInheritServerSettings(final boolean inheritServerSettings) {
			return new Client(enabled, inheritServerSettings, actionBar);
		}
	}

	public record ActionBar(ActionBarOnDimensionChange onDimensionChange) {
	}

	public record Broadcasts(BroadcastsOnDimensionChange onDimensionChange) {
	}

	/**
	 * Options for the action bar message sent on a dimension change, shared by the server and
	 * client sections.
	 */
	public record ActionBarOnDimensionChange(
			boolean enabled,
			boolean includeDimension,
			boolean includeCoordinates,
			boolean useShortLabels
	) implements LocationDetailsConfig {
	}

	public record BroadcastsOnDimensionChange(
			boolean enabled,
			boolean includeCoordinates,
			boolean useShortLabels,
			boolean sendToTriggeringPlayer
	) {
	}

	public record TabList(DimensionLabels dimensionLabels) {
		/**
		 * Dimension labels are the only tab-list feature, so this returns just their enabled flag.
		 */
		public boolean enabledAny() {
			return dimensionLabels.enabled();
		}
	}

	public record DimensionLabels(
			boolean enabled,
			boolean useShortLabels,
			boolean addSpaceBefore,
			boolean addSpaceAfter
	) {
	}
}
