// Stand-in for Forge 47, not the real class; see README.
package net.minecraftforge.client.gui.overlay;

/** The vanilla overlays, in the order they are drawn. */
public enum VanillaGuiOverlay {
    HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL;

    public VanillaGuiOverlay type() { return this; }
}
