/*
 * Tests the action-bar decisions without a host: which of the packet and the server-built line a
 * Visibility lets through, how the label drops out, and what holding a pending fallback keeps.
 * Lambdas record what would be sent or shown into one list.
 */
package dev.dradavio.minecraft.core.actionbar;

import static dev.dradavio.minecraft.core.actionbar.ServerOwnedLocationActionBar.PendingLocalFallbackDecision.HOLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import dev.dradavio.dimensionnotifier.dimension.DimensionMessages;
import dev.dradavio.minecraft.core.actionbar.ServerOwnedLocationActionBar.PendingFallbackResult;
import dev.dradavio.minecraft.core.actionbar.ServerOwnedLocationActionBar.Visibility;
import dev.dradavio.minecraft.core.dimension.DimensionDisplay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ServerOwnedLocationActionBarTest {
    private static final BlockPos POS = new BlockPos(1, 2, 3);
    private static final DimensionDisplay NETHER = DimensionDisplay.from("minecraft:the_nether");

    @Test
    void visibilityDecidesWhatIsSentAndShown() {
        List<String> shown = new ArrayList<>();
        // Hidden: neither the packet nor the server-built line, whatever the client has.
        for (boolean canReceive : new boolean[] {true, false}) {
            // A Visibility whose first flag is false sends and shows nothing, both for a client
            // that can receive the packet and for one that cannot.
            ServerOwnedLocationActionBar.sendOrFallback(new Visibility(false, true, true), NETHER.id(), NETHER, POS,
                    canReceive, (id, pos) -> shown.add(id), line -> shown.add(line.getString()),
                    (dimension, pos) -> Component.literal("line"));
        }
        assertEquals(List.of(), shown);
        // include_dimension off: "Entered" with no label (and no space before the coordinates' own).
        ServerOwnedLocationActionBar.sendOrFallback(new Visibility(true, false, true), NETHER.id(), NETHER, POS, false,
                (id, pos) -> fail(), line -> shown.add(line.getString()), DimensionMessages::fallbackActionBar);
        // A raw id from a packet that does not parse: no label either.
        ServerOwnedLocationActionBar.showRemoteOverlay(line -> shown.add(line.getString()),
                new Visibility(true, true, false), "Not An Id", POS, (dimension, pos) -> DimensionMessages.changeActionBar(dimension));
        assertEquals(List.of("Entered (1, 2, 3)", "Entered"), shown);
    }

    @Test
    void holdKeepsOnlyTheLatestChange() {
        // Holding never gives a line to show now (second component null); the kept value is "end"
        // here and "nether" when the third argument is null.
        assertEquals(new PendingFallbackResult<>("end", null),
                ServerOwnedLocationActionBar.resolvePendingFallback(true, true, "end", "nether", HOLD));
        assertEquals(new PendingFallbackResult<>("nether", null),
                ServerOwnedLocationActionBar.resolvePendingFallback(false, true, null, "nether", HOLD));
    }
}
