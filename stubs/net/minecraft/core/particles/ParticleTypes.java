// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();
    public static final ParticleType<?> f_123812_ = new ParticleType<>();
    public static final ParticleType<?> f_123813_ = new ParticleType<>();
    public static final ParticleType<?> f_175829_ = new ParticleType<>();
}
