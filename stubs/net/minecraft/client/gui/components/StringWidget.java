// Stand-in for Minecraft's StringWidget: a line of text on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public StringWidget(int x, int y, Component message) {
        super(x, y, message);
    }
}
