// Stand-in for Minecraft's Component: chat text that can be read back as a plain string.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    MutableComponent copy();

    /** The text as a player reads it, translations resolved in English. */
    String getString();
}
