// Stand-in for a game client's side of a play connection: what the player sees of it is printed, and its tab list is kept.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
    /** The mod channels this client receives (none without the mod), and those its server receives. */
    public final Set<Identifier> channels;
    public final Set<Identifier> serverChannels;
    public ServerGamePacketListenerImpl server;
    private final String playerName;
    private final Consumer<String> screen;
    private final Map<UUID, ClientboundPlayerInfoUpdatePacket.Entry> tabList = new LinkedHashMap<>();

    public ClientPacketListener(String playerName, Set<Identifier> channels, Set<Identifier> serverChannels, Consumer<String> screen) {
        this.playerName = playerName;
        this.channels = channels;
        this.serverChannels = serverChannels;
        this.screen = screen;
    }

    /** Prints a line as the player sees it, on the action bar (overlay) or in chat. */
    public void display(Component message, boolean overlay) {
        screen.accept("[" + playerName + (overlay ? " action bar] " : " chat] ") + message.getString());
    }

    public void updateTabList(ClientboundPlayerInfoUpdatePacket.Entry entry, boolean add) {
        if (add || tabList.containsKey(entry.profileId())) {
            tabList.put(entry.profileId(), entry);
        }
    }

    /** The tab list as this client shows it: the display name where the server sent one, else the plain name. */
    public List<String> tabListNames() {
        return tabList.values().stream()
                .map(entry -> entry.displayName() != null ? entry.displayName().getString() : entry.name())
                .toList();
    }
}
