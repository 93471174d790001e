// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer a payload is written to and read from.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 20);

    public void writeUtf(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeInt(utf8.length);
        bytes.put(utf8);
    }

    public String readUtf() {
        byte[] utf8 = new byte[readInt()];
        bytes.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    public void writeInt(int value) {
        bytes.putInt(value);
    }

    public int readInt() {
        return bytes.getInt();
    }

    /** Turns a written buffer into one to be read from its start, as the receiving side gets it. */
    public RegistryFriendlyByteBuf flip() {
        bytes.flip();
        return this;
    }
}
