// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The client's own player: it reads the server player of this process, as if synced. */
public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_7755_().getString(), server.m_20148_());
        this.server = server;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return server.getItemBySlot(slot); }
    @Override public double m_20185_() { return server.m_20185_(); }
    @Override public double m_20186_() { return server.m_20186_(); }
    @Override public double m_20189_() { return server.m_20189_(); }
    @Override public float getYRot() { return server.getYRot(); }
    @Override public float getXRot() { return server.getXRot(); }
}
