/*
 * Sets up one Forge SimpleChannel for the mod's packets, registers three message types on it with
 * sequential ids, and sends packets either to one server player or to every player. Failures are
 * logged rather than thrown. register is expected to run before any send, since the channel can
 * only encode classes registered on it.
 */
package com.velsaza.mines.network;

import com.velsaza.mines.MinesForge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    
    /**
     * Both client and server accept a peer only when its reported version string equals
     * PROTOCOL_VERSION exactly.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("minesforge", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;
    
    private static int nextId() {
        // Post-increment hands out 0, 1, 2 in call order, so each packet's id depends on the order
        // of the registerMessage calls, and both sides must register in the same order.
        return packetId++;
    }
    
    public static void register() {
        try {
            INSTANCE.registerMessage(nextId(), PlantingStatePacket.class,
                    PlantingStatePacket::encode, PlantingStatePacket::decode, PlantingStatePacket::handle);
            INSTANCE.registerMessage(nextId(), HudSyncPacket.class,
                    HudSyncPacket::encode, HudSyncPacket::decode, HudSyncPacket::handle);
            INSTANCE.registerMessage(nextId(), VignettePacket.class,
                    VignettePacket::encode, VignettePacket::new, VignettePacket::handle);
            MinesForge.LOGGER.info("Mohist: Network packets registered successfully");
        } catch (Exception e) {
            MinesForge.LOGGER.error("Mohist: Failed to register network packets", e);
        }
    }

    public static void sendToPlayer(Object packet, ServerPlayer player) {
        if (player == null) {
            MinesForge.LOGGER.warn("Mohist: Cannot send packet - player is null");
            return;
        }
        
        // A player whose f_8906_ is null gets a warning logged and is sent no packet.
        if (player.f_8906_ == null) {
            MinesForge.LOGGER.warn("Mohist: Cannot send packet - player connection is null for " + player.m_7755_().getString());
            return;
        }
        
        try {
            INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
        } catch (Exception e) {
            MinesForge.LOGGER.error("Mohist: Failed to send packet to player " + player.m_7755_().getString(), e);
        }
    }
    
    public static void sendToAll(Object packet) {
        try {
            // Exceptions are logged, not rethrown, so callers get no signal that delivery failed.
            INSTANCE.send(PacketDistributor.ALL.noArg(), packet);
        } catch (Exception e) {
            MinesForge.LOGGER.error("Mohist: Failed to send packet to all players", e);
        }
    }
}
