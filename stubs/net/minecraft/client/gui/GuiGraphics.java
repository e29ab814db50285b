// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Records what it draws, a line each. A texture of a mod missing from the classpath's assets/ fails the blit; the
 * game's own textures (the minecraft namespace) are not part of the stand-in.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d colour %06X", text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, color));
    }

    private void blit(ResourceLocation texture, int x, int y, int width, int height) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.m_135815_();
        if (!texture.getNamespace().equals("minecraft") && GuiGraphics.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        drawn.add(String.format("blit %s at %d,%d size %dx%d", texture, x, y, width, height));
    }
}
