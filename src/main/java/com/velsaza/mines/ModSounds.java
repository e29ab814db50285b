/*
 * Registers one sound event, "elimination", in the minesforge namespace. ELIMINATION only resolves
 * after register(IEventBus) has attached SOUNDS to the mod bus.
 */
package com.velsaza.mines;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "minesforge");

    /**
     * The registry path and the ResourceLocation given to the factory use the same namespace and
     * path, so the entry's key and the event's location match.
     */
    public static final RegistryObject<SoundEvent> ELIMINATION = SOUNDS.register("elimination",
            () -> SoundEvent.m_262824_(new ResourceLocation("minesforge", "elimination")));

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
