/*
 * Forwards client render events to the renderer classes and hides some vanilla HUD bars while a
 * match is running. The annotation registers these static handlers on the Forge event bus only on
 * the client side, so none of them run on a dedicated server.
 */
package com.velsaza.mines.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minesforge", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        TntPreviewRenderer.onRenderLevel(event);
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        GameHudRenderer.onRenderGuiOverlay(event);
        VignetteRenderer.onRenderGuiOverlay(event);
    }

    /**
     * This runs before each vanilla overlay, and cancelling the event skips that overlay for the
     * current frame. The flag is read again every frame, so the bars reappear as soon as
     * ClientHudState is cleared.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Ocultar salud, hambre y armadura SOLO cuando está en partida
        if (ClientHudState.isInGame() && (
            event.getOverlay() == VanillaGuiOverlay.PLAYER_HEALTH.type() ||
            event.getOverlay() == VanillaGuiOverlay.FOOD_LEVEL.type() ||
            event.getOverlay() == VanillaGuiOverlay.ARMOR_LEVEL.type()
        )) {
            event.setCanceled(true);
        }
    }
}
