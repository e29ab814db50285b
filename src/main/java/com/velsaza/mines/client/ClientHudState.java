package com.velsaza.mines.client;

import java.util.UUID;

/**
 * Almacena el estado actual del HUD en el cliente.
 */
public class ClientHudState {
    // Datos actuales del juego
    private static boolean inGame = false;
    private static String player1Name = "";
    private static String player2Name = "";
    private static UUID player1Uuid = null;
    private static UUID player2Uuid = null;
    private static int player1Health = 0;
    private static int player2Health = 0;
    private static int timer = 0;
    private static int currentRound = 0;
    private static boolean isPlayer1Turn = false;
    private static int player1Mines = 0;
    private static int player2Mines = 0;

    // Últimos valores de salud
    private static int lastPlayer1Health = 0;
    private static int lastPlayer2Health = 0;

    // Timestamps de último daño (para efecto de parpadeo)
    private static long player1DamageTime = 0;
    private static long player2DamageTime = 0;
    /**
     * In milliseconds, compared against differences of System.currentTimeMillis().
     */
    private static final long DAMAGE_BLINK_DURATION = 1000; // 1 segundo de parpadeo

    /**
     * Actualiza todos los datos del HUD.
     */
    public static void setHudData(String p1Name, String p2Name, UUID p1Uuid, UUID p2Uuid,
                                   int p1Health, int p2Health, int timer, int round,
                                   boolean isP1Turn, int p1Mines, int p2Mines) {
        // Any call marks the client as in a game. Only clearHudData turns it off.
        inGame = true;
        player1Name = p1Name;
        player2Name = p2Name;
        player1Uuid = p1Uuid;
        player2Uuid = p2Uuid;

        // Detectar cambio de salud para parpadeo
        if (p1Health < player1Health && player1Health > 0) {
            player1DamageTime = System.currentTimeMillis();
        }
        if (p2Health < player2Health && player2Health > 0) {
            player2DamageTime = System.currentTimeMillis();
        }

        // Captures the values from before this update, before they are overwritten.
        lastPlayer1Health = player1Health;
        lastPlayer2Health = player2Health;
        player1Health = p1Health;
        player2Health = p2Health;
        // The parameter shadows the field, hence the class qualifier.
        ClientHudState.timer = timer;
        currentRound = round;
        isPlayer1Turn = isP1Turn;
        player1Mines = p1Mines;
        player2Mines = p2Mines;
    }

    /**
     * Limpia el estado del HUD.
     */
    public static void clearHudData() {
        // Resetting health to 0 also keeps the next game's first update from starting a blink.
        inGame = false;
        player1Name = "";
        player2Name = "";
        player1Uuid = null;
        player2Uuid = null;
        player1Health = 0;
        player2Health = 0;
        timer = 0;
        currentRound = 0;
        isPlayer1Turn = false;
        player1Mines = 0;
        player2Mines = 0;
        lastPlayer1Health = 0;
        lastPlayer2Health = 0;
        player1DamageTime = 0;
        player2DamageTime = 0;
    }

    // Getters
    public static boolean isInGame() { return inGame; }
    public static String getPlayer1Name() { return player1Name; }
    public static String getPlayer2Name() { return player2Name; }
    public static UUID getPlayer1Uuid() { return player1Uuid; }
    public static UUID getPlayer2Uuid() { return player2Uuid; }
    public static int getPlayer1Health() { return player1Health; }
    public static int getPlayer2Health() { return player2Health; }
    public static int getTimer() { return timer; }
    public static int getCurrentRound() { return currentRound; }
    public static boolean isPlayer1Turn() { return isPlayer1Turn; }
    public static int getPlayer1Mines() { return player1Mines; }
    public static int getPlayer2Mines() { return player2Mines; }

    /**
     * Determina si el jugador 1 fue dañado recientemente y debe parpadear.
     */
    public static boolean isPlayer1RecentlyDamaged() {
        // After clearing, the timestamp is 0, so the difference is the full epoch time and far
        // exceeds the duration. No blink shows.
        return System.currentTimeMillis() - player1DamageTime < DAMAGE_BLINK_DURATION;
    }

    /**
     * Determina si el jugador 2 fue dañado recientemente y debe parpadear.
     */
    public static boolean isPlayer2RecentlyDamaged() {
        return System.currentTimeMillis() - player2DamageTime < DAMAGE_BLINK_DURATION;
    }

    // ========== ESTADO DE VIÑETA ROJA ==========
    private static long vignetteStartTime = 0;
    private static boolean vignetteIsMine = false; // true = mina propia, false = enemiga
    private static final long VIGNETTE_DURATION = 800; // 0.8 segundos

    /**
     * Activa el efecto de viñeta roja.
     * @param isMine true si fue mina propia, false si fue enemiga
     */
    public static void triggerVignette(boolean isMine) {
        // Calling again restarts the fade from full strength.
        vignetteStartTime = System.currentTimeMillis();
        vignetteIsMine = isMine;
    }

    /**
     * Obtiene la opacidad actual de la viñeta (0.0 a 0.5 máximo = 50%)
     */
    public static float getVignetteAlpha() {
        // For example, 200 ms elapsed gives progress 0.25 and alpha 0.375. At 800 ms or later the
        // alpha is 0.
        long elapsed = System.currentTimeMillis() - vignetteStartTime;
        if (elapsed >= VIGNETTE_DURATION) {
            return 0f;
        }
        // Fade out: empieza en 0.5 (50%) y va a 0 a lo largo de VIGNETTE_DURATION
        float progress = (float) elapsed / VIGNETTE_DURATION;
        return 0.5f * (1f - progress);
    }

    /**
     * Obtiene si la viñeta actual es por mina propia.
     */
    public static boolean isVignetteMine() {
        return vignetteIsMine;
    }

    /**
     * Verifica si la viñeta está activa.
     */
    public static boolean isVignetteActive() {
        // True over the same window in which getVignetteAlpha returns a non-zero value.
        return System.currentTimeMillis() - vignetteStartTime < VIGNETTE_DURATION;
    }
}
