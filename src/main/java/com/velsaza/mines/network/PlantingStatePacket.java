/*
 * Sends the client the data ClientPlantingState keeps for planting: a planting flag, the arena
 * centre and radius, and two sets of positions. encode writes each set as a count followed by its
 * positions, and decode rebuilds both as HashSets in the same order. handle queues handleOnClient
 * on the client's main thread, which stores the data when planting is on and clears it otherwise.
 */
package com.velsaza.mines.network;

import com.velsaza.mines.client.ClientPlantingState;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlantingStatePacket {
    private final boolean isPlanting;
    private final BlockPos arenaCenter;
    private final int arenaRadius;
    private final Set<BlockPos> existingMines;
    private final Set<BlockPos> blockedPositions;

    public PlantingStatePacket(boolean isPlanting, BlockPos arenaCenter, int arenaRadius,
            Set<BlockPos> existingMines, Set<BlockPos> blockedPositions) {
        this.isPlanting = isPlanting;
        this.arenaCenter = arenaCenter;
        this.arenaRadius = arenaRadius;
        // Null sets become empty ones, so encode can always take size() and iterate, writing a
        // count of 0.
        this.existingMines = existingMines != null ? existingMines : new HashSet<>();
        this.blockedPositions = blockedPositions != null ? blockedPositions : new HashSet<>();
    }

    public PlantingStatePacket() {
        // The default instance has planting off, so on the client it only clears the state; the
        // centre and radius are still written but handleOnClient ignores them.
        this(false, BlockPos.f_121853_, 0, new HashSet<>(), new HashSet<>());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(isPlanting);
        buf.m_130064_(arenaCenter);
        buf.writeInt(arenaRadius);
        // The count prefix tells decode how many positions to read before the second set begins,
        // so it must equal the number of positions iterated.
        buf.writeInt(existingMines.size());
        for (BlockPos pos : existingMines) {
            buf.m_130064_(pos);
        }
        buf.writeInt(blockedPositions.size());
        for (BlockPos pos : blockedPositions) {
            buf.m_130064_(pos);
        }
    }

    public static PlantingStatePacket decode(FriendlyByteBuf buf) {
        boolean isPlanting = buf.readBoolean();
        BlockPos arenaCenter = buf.m_130135_();
        int arenaRadius = buf.readInt();

        // A count of 0 leaves the set empty, and equal positions in the stream collapse into one
        // entry.
        int minesCount = buf.readInt();
        Set<BlockPos> existingMines = new HashSet<>();
        for (int i = 0; i < minesCount; i++) {
            existingMines.add(buf.m_130135_());
        }

        int blockedCount = buf.readInt();
        Set<BlockPos> blockedPositions = new HashSet<>();
        for (int i = 0; i < blockedCount; i++) {
            blockedPositions.add(buf.m_130135_());
        }

        return new PlantingStatePacket(isPlanting, arenaCenter, arenaRadius, existingMines, blockedPositions);
    }

    /**
     * Uses the same main-thread, client-only dispatch as the HUD packet, marked handled at once
     * while the work runs later.
     */
    public static void handle(PlantingStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            handleOnClient(msg);
        }));
        ctx.get().setPacketHandled(true);
    }

    private static void handleOnClient(PlantingStatePacket msg) {
        // With planting off, the arena and position data are dropped and the client state is
        // cleared.
        if (msg.isPlanting) {
            ClientPlantingState.setPlantingState(msg.arenaCenter, msg.arenaRadius,
                    msg.existingMines, msg.blockedPositions);
        } else {
            ClientPlantingState.clearPlantingState();
        }
    }
}
