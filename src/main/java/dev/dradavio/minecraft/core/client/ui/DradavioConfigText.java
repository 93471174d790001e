/*
 * Builds fixed English section titles, labels and tooltips as literal components for several
 * settings screens. The two tooltip builders splice a component from the caller into their
 * sentence.
 */
package dev.dradavio.minecraft.core.client.ui;

import net.minecraft.network.chat.Component;

/** Texts shared by the settings screens of several mods. */
public final class DradavioConfigText {
    private DradavioConfigText() {
    }

    public static Component actionBarSection() {
        return Component.literal("Action bar");
    }

    public static Component broadcastsSection() {
        return Component.literal("Broadcasts");
    }

    public static Component addDimensionLabel() {
        return Component.literal("Add dimension");
    }

    /**
     * Given a component reading "action bar", this yields "Name the dimension in the action bar.";
     * the argument is appended between the two literal parts.
     */
    public static Component addDimensionTooltip(Component where) {
        return Component.literal("Name the dimension in the ").append(where).append(Component.literal("."));
    }

    public static Component addCoordinatesLabel() {
        return Component.literal("Add coordinates");
    }

    /**
     * It follows the same pattern as the dimension tooltip, with the caller's component naming
     * where the arrival coordinates show.
     */
    public static Component addArrivalCoordinatesTooltip(Component where) {
        return Component.literal("Show where the player arrived in the ").append(where).append(Component.literal("."));
    }
}
