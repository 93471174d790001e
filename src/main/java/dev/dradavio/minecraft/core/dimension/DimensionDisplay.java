package dev.dradavio.minecraft.core.dimension;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;

/** How a dimension is named and coloured in messages; id is the full id sent over the network. */
public record DimensionDisplay(String id, String title, String compactBadge, ChatFormatting accent) {

    /** Null when the raw id does not parse, so the message goes without a label. */
    public static DimensionDisplay from(String rawId) {
        Identifier id = Identifier.tryParse(rawId);
        return id == null ? null : from(id);
    }

    public static DimensionDisplay from(Identifier id) {
        String raw = id.toString();
        return switch (raw) {
            case "minecraft:overworld" -> new DimensionDisplay(raw, "Overworld", "OW", ChatFormatting.GREEN);
            case "minecraft:the_nether" -> new DimensionDisplay(raw, "The Nether", "N", ChatFormatting.RED);
            case "minecraft:the_end" -> new DimensionDisplay(raw, "The End", "E", ChatFormatting.LIGHT_PURPLE);
            default -> {
                // The filter drops the empty word a leading separator gives.
                String title = Arrays.stream(id.getPath().split("[^a-z0-9]+"))
                        .filter(word -> !word.isEmpty())
                        .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                        .collect(Collectors.joining(" "));
                // The badge is the words' initials.
                yield new DimensionDisplay(raw, title, title.replaceAll("(\\S)\\S* ?", "$1"), ChatFormatting.AQUA);
            }
        };
    }
}
