// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Unlike vanilla, none of these enters the sound registry.
     */
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("entity.generic.explode"));
    public static final SoundEvent f_11996_ = SoundEvent.m_262824_(new ResourceLocation("block.gravel.place"));
    public static final SoundEvent f_12443_ = SoundEvent.m_262824_(new ResourceLocation("block.stone_button.click_off"));
    public static final SoundEvent f_12444_ = SoundEvent.m_262824_(new ResourceLocation("block.stone_button.click_on"));
}
