package dev.dradavio.minecraft.core.actionbar;

import java.util.function.Function;
import java.util.function.Predicate;

/** An action-bar alert gated by its scope's master switch and its own settings section. */
public record ServerActionBarFeature<C>(Predicate<C> enabled, Function<C, LocationDetailsConfig> settings) {

    public ServerOwnedLocationActionBar.Visibility visibility(C config) {
        LocationDetailsConfig details = settings.apply(config);
        return new ServerOwnedLocationActionBar.Visibility(
                enabled.test(config) && details.enabled(),
                details.includeDimension(),
                details.includeCoordinates()
        );
    }
}
