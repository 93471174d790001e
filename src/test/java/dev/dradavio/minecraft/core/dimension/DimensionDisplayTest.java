/*
 * Checks the display derived from one modded dimension id against a fully spelled-out expected
 * record.
 */
package dev.dradavio.minecraft.core.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class DimensionDisplayTest {
    @Test
    void moddedIdTakesTitleFromPathWordsAndBadgeFromInitials() {
        // The path splits at _, / and - into Deep, Dark, Caves, 2; the leading underscore adds no
        // word, and the badge joins their initials.
        assertEquals(new DimensionDisplay("mymod:_deep_dark/caves-2", "Deep Dark Caves 2", "DDC2", ChatFormatting.AQUA),
                DimensionDisplay.from(Identifier.parse("mymod:_deep_dark/caves-2")));
    }
}
