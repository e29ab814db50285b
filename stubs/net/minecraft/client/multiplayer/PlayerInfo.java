// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    /** The stand-in downloads no skins: everyone has the default one. */
    public ResourceLocation m_105337_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
}
