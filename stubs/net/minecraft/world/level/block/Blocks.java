// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The vanilla blocks the mod names; BuiltInRegistries gives them their ids. */
public class Blocks {
    public static final Block f_50016_ = new Block(Properties.m_284310_());
    public static final Block f_50440_ = new Block(Properties.m_284310_());
    public static final Block f_50546_ = new Block(Properties.m_284310_());
    public static final Block f_50011_ = new Block(Properties.m_284310_());
    public static final Block f_50077_ = new Block(Properties.m_284310_());
}
