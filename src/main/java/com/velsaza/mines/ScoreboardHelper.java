package com.velsaza.mines;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shows round, turn and time in the action bar rather than in a scoreboard.
 */
public class ScoreboardHelper {

    /**
     * Actualizar la información de ronda, turno y tiempo en la action bar del jugador
     */
    public static void updateScoreboard(ServerPlayer player, int timeLeft, int round, String currentPlayer) {
        // Five seconds or fewer left selects red.
        ChatFormatting color = timeLeft <= 5 ? ChatFormatting.RED : ChatFormatting.AQUA;
        
        // The true flag passed below sends this to the action bar instead of chat, replacing any
        // previous message there.
        MutableComponent actionBarText = Component.m_237113_(String.format(
            "Ronda %d | Turno: %s | Tiempo: %s%ds", 
            round, currentPlayer, color, timeLeft
        )).m_130940_(ChatFormatting.YELLOW);
        
        // Enviar a action bar
        player.m_5661_(actionBarText, true);
    }

    /**
     * Limpiar scoreboard del jugador
     */
    public static void clearScoreboard(ServerPlayer player) {
        // Limpiar el action bar
        player.m_5661_(Component.m_237113_(""), true);
    }
}
