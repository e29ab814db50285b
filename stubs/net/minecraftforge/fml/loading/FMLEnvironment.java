// Stand-in for Forge 47, not the real class; see README.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The side this process runs, set by the loader. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
