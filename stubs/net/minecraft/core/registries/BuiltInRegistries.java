// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Holds the vanilla blocks and items the mod names; mods add theirs when the host fires registration. */
public class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.BLOCK, new ResourceLocation("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, new ResourceLocation("air"));
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_, null);

    static {
        // Only five blocks and five items are entered here, while vanilla's registries hold all of
        // them, so any other vanilla id reads back as air.
        Registry.register(f_256975_, new ResourceLocation("air"), Blocks.f_50016_);
        Registry.register(f_256975_, new ResourceLocation("grass_block"), Blocks.f_50440_);
        Registry.register(f_256975_, new ResourceLocation("coarse_dirt"), Blocks.f_50546_);
        Registry.register(f_256975_, new ResourceLocation("oak_wood"), Blocks.f_50011_);
        Registry.register(f_256975_, new ResourceLocation("tnt"), Blocks.f_50077_);
        Registry.register(ITEM, new ResourceLocation("air"), Items.AIR);
        Registry.register(ITEM, new ResourceLocation("tnt"), Items.f_41996_);
        Registry.register(ITEM, new ResourceLocation("diamond_shovel"), Items.f_42389_);
        Registry.register(ITEM, new ResourceLocation("compass"), Items.f_42522_);
        Registry.register(ITEM, new ResourceLocation("recovery_compass"), Items.f_220211_);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : List.of(f_256975_, ITEM, SOUND_EVENT, CREATIVE_MODE_TAB)) {
            if (registry.key.equals(key)) return (Registry<T>) registry;
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
