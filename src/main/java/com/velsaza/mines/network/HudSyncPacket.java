/*
 * Carries a HUD snapshot of a two-player match to the client and applies it there. encode and
 * decode write and read the fields in one fixed order, so a field change must be made in both.
 * Each UUID is preceded by a presence flag, so null survives the round trip. handle queues
 * handleOnClient on the client's main thread, where inGame decides whether ClientHudState is
 * filled from the other fields or cleared.
 */
package com.velsaza.mines.network;

import com.velsaza.mines.client.ClientHudState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class HudSyncPacket {
    private final boolean inGame;
    private final String player1Name;
    private final String player2Name;
    private final UUID player1Uuid;
    private final UUID player2Uuid;
    private final int player1Health;
    private final int player2Health;
    private final int timer;
    private final int currentRound;
    private final boolean isPlayer1Turn;
    private final int player1Mines;
    private final int player2Mines;

    public HudSyncPacket(boolean inGame, String player1Name, String player2Name,
            UUID player1Uuid, UUID player2Uuid, int player1Health, int player2Health, int timer, int currentRound,
            boolean isPlayer1Turn, int player1Mines, int player2Mines) {
        this.inGame = inGame;
        this.player1Name = player1Name;
        this.player2Name = player2Name;
        this.player1Uuid = player1Uuid;
        this.player2Uuid = player2Uuid;
        this.player1Health = player1Health;
        this.player2Health = player2Health;
        this.timer = timer;
        this.currentRound = currentRound;
        this.isPlayer1Turn = isPlayer1Turn;
        this.player1Mines = player1Mines;
        this.player2Mines = player2Mines;
    }

    /**
     * The default instance has inGame false, which makes the client clear its HUD; the empty names
     * are still written, and the null UUIDs are sent as false flags only.
     */
    public HudSyncPacket() {
        this(false, "", "", null, null, 0, 0, 0, 0, false, 0, 0);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(inGame);
        buf.m_130070_(player1Name);
        buf.m_130070_(player2Name);
        // A false flag means no UUID bytes follow, and decode mirrors this by reading a UUID only
        // after a true flag.
        buf.writeBoolean(player1Uuid != null);
        if (player1Uuid != null) {
            buf.m_130077_(player1Uuid);
        }
        buf.writeBoolean(player2Uuid != null);
        if (player2Uuid != null) {
            buf.m_130077_(player2Uuid);
        }
        // The ints are written at fixed width in this exact order; if decode read them in any
        // other order, every later field would shift.
        buf.writeInt(player1Health);
        buf.writeInt(player2Health);
        buf.writeInt(timer);
        buf.writeInt(currentRound);
        buf.writeBoolean(isPlayer1Turn);
        buf.writeInt(player1Mines);
        buf.writeInt(player2Mines);
    }

    public static HudSyncPacket decode(FriendlyByteBuf buf) {
        boolean inGame = buf.readBoolean();
        String player1Name = buf.m_130277_();
        String player2Name = buf.m_130277_();
        // A false flag yields null without consuming further bytes, matching encode.
        UUID player1Uuid = buf.readBoolean() ? buf.m_130259_() : null;
        UUID player2Uuid = buf.readBoolean() ? buf.m_130259_() : null;
        int player1Health = buf.readInt();
        int player2Health = buf.readInt();
        int timer = buf.readInt();
        int currentRound = buf.readInt();
        boolean isPlayer1Turn = buf.readBoolean();
        int player1Mines = buf.readInt();
        int player2Mines = buf.readInt();
        return new HudSyncPacket(inGame, player1Name, player2Name, player1Uuid, player2Uuid,
                player1Health, player2Health, timer, currentRound, isPlayer1Turn, player1Mines, player2Mines);
    }

    public static void handle(HudSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the update off the network thread onto the main thread, and
        // DistExecutor limits it to the client side, where ClientHudState exists.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            handleOnClient(msg);
        }));
        // The packet is marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }

    private static void handleOnClient(HudSyncPacket msg) {
        // When inGame is false, all other fields are ignored and the HUD is cleared.
        if (msg.inGame) {
            ClientHudState.setHudData(msg.player1Name, msg.player2Name, msg.player1Uuid, msg.player2Uuid,
                    msg.player1Health, msg.player2Health, msg.timer, msg.currentRound, msg.isPlayer1Turn,
                    msg.player1Mines, msg.player2Mines);
        } else {
            ClientHudState.clearHudData();
        }
    }
}
