// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource(); }
}
