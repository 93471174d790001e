// Stand-in for Minecraft's Packet: something one side sends, handled by the other side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
