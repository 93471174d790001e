/*
 * Builds the chat components for dimension-change notices: an action-bar line, a chat broadcast
 * naming the player, and a bracketed tab-list prefix. Every builder renders the dimension the same
 * way, picking the compact badge or the full title and colouring it with the dimension's accent.
 * The overloads without a flag pass false, so full titles are the default. Overloads that take a
 * BlockPos build the same text and then hand it to PositionText.appendInlineCoordinates. The
 * change variants use a translation key resolved on the client, while the fallback variants spell
 * out the English text literally.
 */
package dev.dradavio.dimensionnotifier.dimension;

import dev.dradavio.minecraft.core.dimension.DimensionDisplay;
import dev.dradavio.minecraft.core.position.PositionText;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class DimensionMessages {
    /**
     * Translation key whose single argument is the coloured dimension label; used only when a
     * dimension is known.
     */
    private static final String KEY_ACTION_BAR_ON_DIMENSION_CHANGE = "dimension_notifier.message.action_bar_on_dimension_change";

    /**
     * Trimmed before use, so the action bar starts with "Entered" and the separating space is
     * added separately only when a dimension follows.
     */
    private static final String SERVER_ACTION_BAR_PREFIX = "Entered ";
    /**
     * Padded on both sides because it sits between the player name and the dimension label, giving
     * "<name> entered <label>".
     */
    private static final String SERVER_CHAT_BROADCAST_INFIX = " entered ";
    private static final String TAB_LIST_DIMENSION_LABELS_PREFIX = "[";
    private static final String TAB_LIST_DIMENSION_LABELS_SUFFIX = "]";
    /**
     * A single space, used around the tab-list brackets and between "Entered" and the label in the
     * fallback action bar.
     */
    private static final String TAB_PING_GAP = " ";

    private DimensionMessages() {
    }

    public static Component changeActionBar(DimensionDisplay dimension) {
        return changeActionBar(dimension, false);
    }

    public static Component changeActionBar(
            DimensionDisplay dimension,
            boolean useShortLabels
    ) {
        return actionBarPrefix(dimension, useShortLabels);
    }

    public static Component changeActionBar(DimensionDisplay dimension, BlockPos coordinates) {
        return changeActionBar(dimension, coordinates, false);
    }

    public static Component changeActionBar(
            DimensionDisplay dimension,
            BlockPos coordinates,
            boolean useShortLabels
    ) {
        MutableComponent message = actionBarPrefix(dimension, useShortLabels);
        return PositionText.appendInlineCoordinates(message, coordinates);
    }

    public static Component fallbackActionBar(DimensionDisplay dimension) {
        return fallbackActionBar(dimension, false);
    }

    public static Component fallbackActionBar(
            DimensionDisplay dimension,
            boolean useShortLabels
    ) {
        return serverActionBarPrefix(dimension, useShortLabels);
    }

    public static Component fallbackActionBar(DimensionDisplay dimension, BlockPos coordinates) {
        return fallbackActionBar(dimension, coordinates, false);
    }

    public static Component fallbackActionBar(
            DimensionDisplay dimension,
            BlockPos coordinates,
            boolean useShortLabels
    ) {
        MutableComponent message = serverActionBarPrefix(dimension, useShortLabels);
        return PositionText.appendInlineCoordinates(message, coordinates);
    }

    public static Component changeBroadcast(
            Component playerName,
            DimensionDisplay dimension
    ) {
        return changeBroadcast(playerName, dimension, false);
    }

    public static Component changeBroadcast(
            Component playerName,
            DimensionDisplay dimension,
            boolean useShortLabels
    ) {
        // Appends to a copy so the caller's name component is left unchanged; the name keeps its
        // own styling while the infix is forced white.
        MutableComponent message = playerName.copy();
        message.append(Component.literal(SERVER_CHAT_BROADCAST_INFIX).withStyle(ChatFormatting.WHITE));
        message.append(dimensionLabel(dimension, useShortLabels));
        return message;
    }

    public static Component changeBroadcast(
            Component playerName,
            DimensionDisplay dimension,
            BlockPos coordinates
    ) {
        return changeBroadcast(playerName, dimension, coordinates, false);
    }

    public static Component changeBroadcast(
            Component playerName,
            DimensionDisplay dimension,
            BlockPos coordinates,
            boolean useShortLabels
    ) {
        MutableComponent message = playerName.copy();
        message.append(Component.literal(SERVER_CHAT_BROADCAST_INFIX).withStyle(ChatFormatting.WHITE));
        message.append(dimensionLabel(dimension, useShortLabels));
        return PositionText.appendInlineCoordinates(message, coordinates);
    }

    public static Component tabListDisplayName(
            Component playerName,
            DimensionDisplay dimension,
            boolean useShortLabels,
            boolean addSpaceBefore,
            boolean addSpaceAfter
    ) {
        // Builds the parts in order: optional gap, "[", badge, "]", optional gap, player name, and
        // a final gap that is always added. With addSpaceBefore false and addSpaceAfter true the
        // text reads "[<badge>] <name> ".
        MutableComponent displayName = Component.empty();
        if (addSpaceBefore) {
            displayName.append(Component.literal(TAB_PING_GAP).withStyle(ChatFormatting.DARK_GRAY));
        }
        displayName.append(Component.literal(TAB_LIST_DIMENSION_LABELS_PREFIX).withStyle(ChatFormatting.DARK_GRAY));
        displayName.append(dimensionBadge(dimension, useShortLabels));
        displayName.append(Component.literal(TAB_LIST_DIMENSION_LABELS_SUFFIX).withStyle(ChatFormatting.DARK_GRAY));
        if (addSpaceAfter) {
            displayName.append(Component.literal(TAB_PING_GAP).withStyle(ChatFormatting.DARK_GRAY));
        }
        displayName.append(playerName.copy());
        displayName.append(Component.literal(TAB_PING_GAP).withStyle(ChatFormatting.DARK_GRAY));
        return displayName;
    }

    private static Component dimensionLabel(DimensionDisplay dimension, boolean useShortLabels) {
        // useShortLabels chooses compactBadge() over title(), and the text takes the dimension's
        // accent style; callers must pass a non-null dimension.
        return Component.literal(useShortLabels ? dimension.compactBadge() : dimension.title())
                .withStyle(dimension.accent());
    }

    private static MutableComponent actionBarPrefix(DimensionDisplay dimension, boolean useShortLabels) {
        // Without a dimension the translated form has nothing to fill its argument, so the bare
        // word "Entered" is returned instead.
        if (dimension == null) {
            return Component.literal(SERVER_ACTION_BAR_PREFIX.trim()).withStyle(ChatFormatting.WHITE);
        }
        return Component.translatable(
                KEY_ACTION_BAR_ON_DIMENSION_CHANGE,
                dimensionLabel(dimension, useShortLabels)
        ).withStyle(ChatFormatting.WHITE);
    }

    private static MutableComponent serverActionBarPrefix(DimensionDisplay dimension, boolean useShortLabels) {
        // Always starts with "Entered"; the space and label are appended only for a non-null
        // dimension, giving "Entered <label>" or just "Entered".
        MutableComponent message = Component.literal(SERVER_ACTION_BAR_PREFIX.trim()).withStyle(ChatFormatting.WHITE);
        if (dimension != null) {
            message.append(Component.literal(TAB_PING_GAP).withStyle(ChatFormatting.WHITE));
            message.append(dimensionLabel(dimension, useShortLabels));
        }
        return message;
    }

    private static Component dimensionBadge(DimensionDisplay dimension, boolean useShortLabels) {
        // Makes the same choice between compactBadge() and title() with the accent style as
        // dimensionLabel, here for the tab-list badge between the brackets.
        return Component.literal(useShortLabels ? dimension.compactBadge() : dimension.title())
                .withStyle(dimension.accent());
    }

}
