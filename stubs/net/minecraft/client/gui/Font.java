// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.gui;

/** Every character is 6 pixels wide. */
public class Font {
    public int m_92895_(String text) { return text.length() * 6; }
}
