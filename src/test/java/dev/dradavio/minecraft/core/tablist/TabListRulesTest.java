/*
 * Tests two tab-list rules using the mod's real settings types. The first test builds server
 * scopes from the adapter defaults, changing only the master switch and two label flags, and
 * checks when DIMENSION_LABELS_TAB_LIST reports a render-state change. The second registers
 * counting decorators on the static TabListDisplayNames registry for one player, and checks the
 * order they run in across two decorate passes.
 */
package dev.dradavio.minecraft.core.tablist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigAdapter;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;
import dev.dradavio.dimensionnotifier.dimension.DimensionNotifierFeatures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TabListRulesTest {
    /** The mod's server scope with this master switch and these label settings. */
    private static DimensionNotifierConfigRoot.Server server(boolean enabled, boolean labels, boolean shortLabels) {
        // Only the master switch and the label flags vary; action bar and broadcasts keep the
        // adapter defaults.
        DimensionNotifierConfigRoot.Server defaults = new DimensionNotifierConfigAdapter().defaults().server();
        return new DimensionNotifierConfigRoot.Server(enabled, defaults.actionBar(), defaults.broadcasts(),
                new DimensionNotifierConfigRoot.TabList(
                        new DimensionNotifierConfigRoot.DimensionLabels(labels, shortLabels, false, true)));
    }

    @Test
    void renderStateChangesOnlyWhenShownNamesDiffer() {
        TabListFeature<DimensionNotifierConfigRoot.Server> labels = DimensionNotifierFeatures.DIMENSION_LABELS_TAB_LIST;
        // Off on one side and labels off on the other: neither scope shows labels, so no change is
        // expected.
        assertFalse(labels.renderStateChanged(server(false, true, false), server(true, false, true)));
        assertFalse(labels.renderStateChanged(server(true, true, false), server(true, true, false)));
        // Turning the master switch off while labels are on hides them, so a change is expected.
        assertTrue(labels.renderStateChanged(server(true, true, false), server(false, true, false)));
    }

    /** The test's decorators apply to its own player only and keep the name, so other tests' names are untouched. */
    @Test
    void decoratorsRunInPriorityOrderAndSameIdReplaces() {
        ServerPlayer player = new ServerPlayer("P", new MinecraftServer().getLevel(
                new ResourceKey<>(Identifier.parse("minecraft:overworld"))), new BlockPos(0, 0, 0), null);
        List<String> applied = new ArrayList<>();
        register("test:late", 300, player, applied);
        register("test:early", 100, player, applied);
        // Priority 100 runs before 300, so this pass logs early then late; both decorators return
        // the null name unchanged.
        TabListDisplayNames.decorate(player, null);
        // Reusing the id at 400 replaces its entry, so the next pass logs late (300) then early
        // (400).
        register("test:early", 400, player, applied);
        TabListDisplayNames.decorate(player, null);
        assertEquals(List.of("test:early", "test:late", "test:late", "test:early"), applied);
    }

    private static void register(String id, int priority, ServerPlayer player, List<String> applied) {
        TabListDisplayNames.registerDecorator(id, priority, p -> p == player, (p, name) -> {
            applied.add(id);
            return name;
        });
    }
}
