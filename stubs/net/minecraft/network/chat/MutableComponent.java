// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    /** Formatting is for the screen; the stand-in keeps the text alone. */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
