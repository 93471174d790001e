/*
 * Formats block coordinates as gray text appended to a chat message.
 */
package dev.dradavio.minecraft.core.position;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PositionText {
    private PositionText() {
    }

    /** Appends " (x, y, z)" in gray and returns the same message. */
    public static MutableComponent appendInlineCoordinates(MutableComponent message, BlockPos pos) {
        // Appending changes message itself, so callers get the same object back; for example, (1,
        // 2, 3) adds " (1, 2, 3)" with its leading space.
        return message.append(Component.literal(" (" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ")")
                .withStyle(ChatFormatting.GRAY));
    }
}
