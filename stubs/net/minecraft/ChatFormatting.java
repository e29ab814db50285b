// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft;

public enum ChatFormatting {
    GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override public String toString() { return "\u00a7" + code; }
}
