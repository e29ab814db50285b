// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56739_ = new SoundType();
    public static final SoundType f_56743_ = new SoundType();
}
