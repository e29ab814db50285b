// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.inventory;

/** Syncing a menu to the client is nothing to do here: the client reads the same inventory. */
public class AbstractContainerMenu {
    public void m_150429_() {
    }

    public void m_38946_() {
    }
}
