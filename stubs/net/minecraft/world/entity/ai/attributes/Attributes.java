// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute(20.0);
}
