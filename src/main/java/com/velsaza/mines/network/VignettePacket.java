package com.velsaza.mines.network;

import com.velsaza.mines.client.ClientHudState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the digger's client how a dig went. A mine (isMine true) flashes the red vignette; a safe
 * dig shows none.
 */
public class VignettePacket {
    private final boolean isMine;

    public VignettePacket(boolean isMine) {
        this.isMine = isMine;
    }

    public VignettePacket(FriendlyByteBuf buf) {
        this.isMine = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(isMine);
    }

    public static void handle(VignettePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (msg.isMine) {
                ClientHudState.triggerVignette(true);
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
