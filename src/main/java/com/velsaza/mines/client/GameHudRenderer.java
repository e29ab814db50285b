package com.velsaza.mines.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

/**
 * Renderiza el HUD del minijuego de Minas.
 * Muestra avatares de jugadores, corazones, timer y ronda.
 */
public class GameHudRenderer {

    // Recursos de texturas
    private static final ResourceLocation PLAYER_FRAME = new ResourceLocation("minesforge", "textures/gui/player_frame.png");
    private static final ResourceLocation HEART_EMPTY = new ResourceLocation("minesforge", "textures/gui/heart_empty.png");
    private static final ResourceLocation HEART_EMPTY_BLINK = new ResourceLocation("minesforge", "textures/gui/heart_empty_blink.png");
    private static final ResourceLocation HEART_FULL = new ResourceLocation("minesforge", "textures/gui/heart_full.png");
    private static final ResourceLocation HEART_FULL_BLINK = new ResourceLocation("minesforge", "textures/gui/heart_full_blink.png");
    private static final ResourceLocation TIMER_BLUE = new ResourceLocation("minesforge", "textures/gui/timer_blue.png");
    private static final ResourceLocation TIMER_RED = new ResourceLocation("minesforge", "textures/gui/timer_red.png");
    private static final int TIMER_TEX_WIDTH = 128;  // Ancho de la textura original
    private static final int TIMER_TEX_HEIGHT = 85;  // Alto de la textura original
    /**
     * The 128x85 texture is drawn at 64x43, roughly half size.
     */
    private static final int TIMER_RENDER_WIDTH = 64;   // Ancho renderizado en GUI (un poco más pequeño)
    private static final int TIMER_RENDER_HEIGHT = 43;  // Alto renderizado en GUI
    private static final int TIMER_BORDER = 10;         // Borde de la imagen para estirar
    
    // Icono de mina
    private static final ResourceLocation MINE_ICON = new ResourceLocation("minesforge", "textures/gui/mine_icon.png");
    private static final int MINE_ICON_TEX_WIDTH = 46;  // Ancho de la textura original
    private static final int MINE_ICON_TEX_HEIGHT = 50; // Alto de la textura original
    /**
     * The whole 46x50 texture is squeezed into a 16x16 square.
     */
    private static final int MINE_ICON_RENDER_SIZE = 16; // Tamaño renderizado en GUI

    // Constantes de diseño
    private static final int FRAME_SIZE = 48;
    private static final int FACE_SIZE = 32;
    private static final int FACE_OFFSET_X = 8;
    private static final int FACE_OFFSET_Y = 9;
    private static final int HEART_SIZE = 18;
    private static final int PADDING = 8;
    private static final int HEART_SPACING = 2;

    /**
     * Fires after every overlay. The hotbar check below limits drawing to once per frame.
     */
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Renderizar en cada frame del HUD (para corazones y ammo en tiempo real)
        // VignetteRenderer también usa Post para asegurar que se renderice

        // Solo renderizamos si es el overlay de hotbar (mejor posición)
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        // Solo mostrar si el jugador está en una partida (no en lobby)
        if (!ClientHudState.isInGame()) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();

        // Used to mirror player 2's panel against the right edge and to center the round label.
        int screenWidth = mc.m_91268_().m_85445_();

        int timer = ClientHudState.getTimer();

        // Renderizar jugador 1 (izquierda)
        renderPlayerPanel(gui, mc,
            PADDING,  // X inicial
            PADDING,  // Y inicial
            ClientHudState.getPlayer1Name(),
            ClientHudState.getPlayer1Uuid(),
            ClientHudState.getPlayer1Health(),
            ClientHudState.getPlayer1Mines(),
            ClientHudState.isPlayer1Turn(),
            ClientHudState.isPlayer1RecentlyDamaged(),
            timer,
            false,
            TIMER_BLUE
        );

        // Renderizar jugador 2 (derecha)
        int player2X = screenWidth - FRAME_SIZE - PADDING;
        // Player 2's panel starts FRAME_SIZE + PADDING from the right edge. For example, a width
        // of 427 gives x = 371.
        renderPlayerPanel(gui, mc,
            player2X,
            PADDING,
            ClientHudState.getPlayer2Name(),
            ClientHudState.getPlayer2Uuid(),
            ClientHudState.getPlayer2Health(),
            ClientHudState.getPlayer2Mines(),
            !ClientHudState.isPlayer1Turn(),  // El otro jugador es turno si no es player1
            ClientHudState.isPlayer2RecentlyDamaged(),
            timer,
            true,
            TIMER_RED
        );

        // Renderizar ronda en el centro arriba
        String roundText = "Ronda " + ClientHudState.getCurrentRound();
        // Centers the round label horizontally at y = 10.
        int roundWidth = mc.f_91062_.m_92895_(roundText);
        gui.m_280056_(mc.f_91062_, roundText, (screenWidth - roundWidth) / 2, 10, 0xFFFFFF, true);
    }

    /**
     * Draws one player's panel: face, frame, name, three hearts, the mine count, and the timer
     * only on that player's turn. With rightAligned set, offsets mirror so that text and timer
     * face the screen center.
     */
    private static void renderPlayerPanel(GuiGraphics gui, Minecraft mc,
                                         int x, int y,
                                         String playerName,
                                         UUID playerUuid,
                                         int health,
                                         int mines,
                                         boolean isCurrentTurn,
                                         boolean recentlyDamaged,
                                         int timer,
                                         boolean rightAligned,
                                         ResourceLocation timerTexture) {

        // Obtener la skin del jugador
        if (playerUuid != null) {
            // With no connection, or a UUID missing from the player list, the face is skipped and
            // only the frame is drawn.
            PlayerInfo playerInfo = mc.m_91403_() != null ?
                mc.m_91403_().m_104949_(playerUuid) : null;

            if (playerInfo != null) {
                // Both 8x8 face regions are stretched to FACE_SIZE, a 4x scale. The hat layer is
                // drawn second so it covers the base face.
                ResourceLocation skinLocation = playerInfo.m_105337_();

                // Renderizar cara (layer 1)
                int faceX = x + FACE_OFFSET_X;
                int faceY = y + FACE_OFFSET_Y;

                // Cara base (layer 1) - COORDENADAS: u=8, v=8, width=8, height=8
                // En una textura de 64x64, la cara está en (8,8)
                gui.m_280411_(skinLocation, faceX, faceY, FACE_SIZE, FACE_SIZE,
                        8.0f, 8.0f,      // u, v - posición en la textura
                        8, 8,             // width, height
                        64, 64);          // texture width, height

                // Cara layer 2 (hat/overlay) - COORDENADAS: u=40, v=8
                gui.m_280411_(skinLocation, faceX, faceY, FACE_SIZE, FACE_SIZE,
                        40.0f, 8.0f,     // u, v - posición layer 2 en la textura
                        8, 8,             // width, height
                        64, 64);          // texture width, height
            }
        }

        // Renderizar marco del jugador DESPUÉS del avatar (para que se vea encima)
        gui.m_280163_(PLAYER_FRAME, x, y, 0, 0, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE);

        // Renderizar nombre del jugador debajo del avatar
        int infoY = y + FRAME_SIZE + 4;  // 4 pixels de espacio debajo del avatar
        // A yellow name marks the player whose turn it is.
        int nameColor = isCurrentTurn ? 0xFFFF00 : 0xFFFFFF;
        // Right-aligned names end at the frame's right edge.
        if (rightAligned) {
            int nameWidth = mc.f_91062_.m_92895_(playerName);
            gui.m_280056_(mc.f_91062_, playerName, x + FRAME_SIZE - nameWidth, infoY, nameColor, true);
        } else {
            gui.m_280056_(mc.f_91062_, playerName, x, infoY, nameColor, true);
        }

        // Renderizar corazones debajo del nombre
        int heartsY = infoY + 8 + 4;  // 8 altura del texto + 4 de espacio
        
        // Posición inicial de los corazones según la alineación del panel
        int heartsX = rightAligned ? 
            x + FRAME_SIZE - 60 + 2 : // Pequeño ajuste para alineación derecha
            x;                         // Alineado al inicio
        // At 2 HP or less the hearts blink every 250 ms, and a recent hit blinks faster at 100 ms.
        // Either case swaps all three hearts to the blink textures.
        boolean lowHealthBlink = health <= 2 && (System.currentTimeMillis() / 250) % 2 == 0;
        boolean damageBlink = recentlyDamaged && (System.currentTimeMillis() / 100) % 2 == 0;
        boolean shouldBlink = lowHealthBlink || damageBlink;

        // Dibujar 3 corazones (6 HP total, cada corazón = 2 HP)
        // 6 HP dividido entre 2 = 3 corazones completos posibles
        int fullHearts = health / 2;  // HP actual / 2 = número de corazones completos
        // Always three hearts at 2 HP each. Integer division drops an odd point, so 5 HP shows two
        // full hearts, and values above 6 still show three.
        int totalHearts = 3;          // Siempre hay 3 corazones (6 HP máximo)

        for (int i = 0; i < totalHearts; i++) {
            // Hearts step 20 px (18 plus 2 spacing), so three span 58 px. The right-aligned start
            // at x - 10 ends the row at x + 48, flush with the frame.
            int heartX = heartsX + (i * (HEART_SIZE + HEART_SPACING));
            ResourceLocation heartTexture;

            // Si i < fullHearts, el corazón está lleno; si no, está vacío
            if (i < fullHearts) {
                heartTexture = shouldBlink ? HEART_FULL_BLINK : HEART_FULL;
            } else {
                heartTexture = shouldBlink ? HEART_EMPTY_BLINK : HEART_EMPTY;
            }

            // Dibujar con el tamaño de la textura (18x18) para evitar escalado
            gui.m_280163_(heartTexture,
                    heartX, heartsY,
                    0, 0,           // u, v - coordenadas UV
                    HEART_SIZE, HEART_SIZE,  // width, height a dibujar en pantalla
                    HEART_SIZE, HEART_SIZE); // texture width, height
        }

        // Renderizar conteo de minas (ammo) debajo de los corazones
        if (mines > 0) {
            // The mine row appears only with at least one mine, 4 px below the hearts.
            int minesY = heartsY + HEART_SIZE + 4;
            
            // Ajustar X según alineación
            int iconX = rightAligned ? x + FRAME_SIZE - MINE_ICON_RENDER_SIZE : x;
            
            // Renderizar icono de mina (más pequeño)
            gui.m_280411_(MINE_ICON,
                    iconX, minesY,
                    MINE_ICON_RENDER_SIZE, MINE_ICON_RENDER_SIZE,  // tamaño a dibujar en pantalla
                    0, 0,                                           // coordenadas en la textura
                    MINE_ICON_TEX_WIDTH, MINE_ICON_TEX_HEIGHT,      // tamaño original de la textura
                    MINE_ICON_TEX_WIDTH, MINE_ICON_TEX_HEIGHT);     // tamaño total de la textura
            
            // Renderizar texto "x#" junto al icono
            String minesText = "x" + mines;
            // Right-aligned text sits to the icon's left and left-aligned text to its right, with
            // a 2 px gap either way.
            int textX = rightAligned ? iconX - mc.f_91062_.m_92895_(minesText) - 2 : iconX + MINE_ICON_RENDER_SIZE + 2;
            gui.m_280056_(mc.f_91062_, minesText, textX, minesY + 4, 0xFFFFFF, true);
        }

        // Timer posicionado fuera del frame, hacia el centro de la pantalla - SOLO cuando es el turno del jugador
        if (isCurrentTurn) {
            // The timer sits beside the frame on the side facing the screen center, with a 4 px
            // gap.
            int timerX = rightAligned ? x - TIMER_RENDER_WIDTH - 4 : x + FRAME_SIZE + 4;
            int timerY = y + 2; // Un poco margen desde arriba
            
            // Renderizar textura del temporizador (más pequeño)
            gui.m_280411_(timerTexture,
                    timerX, timerY,
                    TIMER_RENDER_WIDTH, TIMER_RENDER_HEIGHT,  // tamaño a dibujar en pantalla
                    0, 0,                                     // coordenadas en la textura
                    TIMER_TEX_WIDTH, TIMER_TEX_HEIGHT,        // tamaño original de la textura
                    TIMER_TEX_WIDTH, TIMER_TEX_HEIGHT);       // tamaño total de la textura
            
            // Renderizar el número dentro del temporizador
            String timerText = String.format("%02d", Math.max(0, timer));
            // Negative values show as "00", and single digits are zero-padded, for example 7
            // becomes "07".
            int textWidth = mc.f_91062_.m_92895_(timerText);
            // Centrar el texto horizontalmente en el temporizador
            int textX = timerX + (TIMER_RENDER_WIDTH - textWidth) / 2;
            int textY = timerY + 10 + 7; // 10 (offset superior del círculo) + 7 (centrado)
            // Turns red at 5 seconds or fewer, the same threshold as the action bar.
            int timerColor = timer <= 5 ? 0xFF5555 : 0xFFFFFF;
            gui.m_280056_(mc.f_91062_, timerText, textX, textY, timerColor, true);
        }
    }
}
