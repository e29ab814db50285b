// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** The key stands as the text: the stand-in loads no language files. */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key); }
}
