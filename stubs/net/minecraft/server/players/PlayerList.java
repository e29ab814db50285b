// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer m_11259_(UUID uuid) { return players.get(uuid); }
    public List<ServerPlayer> getPlayers() { return new ArrayList<>(players.values()); }

    /** The first player to join while this process has a client is that client's own player. */
    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.m_20148_(), player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ == null) client.setLocalPlayer(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player.m_20148_());
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) client.setLocalPlayer(null);
    }
}
