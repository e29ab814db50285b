package com.velsaza.mines.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

/**
 * Draws the red vignette over the whole screen while ClientHudState says it is active, fading with
 * its alpha.
 */
public class VignetteRenderer {

    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Like GameHudRenderer, only after the hotbar, so it is drawn once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (!ClientHudState.isVignetteActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        int alpha = (int) (ClientHudState.getVignetteAlpha() * 255);
        event.getGuiGraphics().m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), alpha << 24 | 0xFF0000);
    }
}
