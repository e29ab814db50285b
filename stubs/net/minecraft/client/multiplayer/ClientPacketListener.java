// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientPacketListener {
    /** The tab list: an entry for each player on the server of this process. */
    public PlayerInfo m_104949_(UUID uuid) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(uuid) != null ? new PlayerInfo() : null;
    }
}
