package dev.dradavio.minecraft.core.actionbar;

/** The settings of a location alert: its switch and which details it shows. */
public interface LocationDetailsConfig {
    boolean enabled();

    boolean includeDimension();

    boolean includeCoordinates();
}
