/*
 * Sets up the mod's block, item and creative-tab registers under the "minesforge" namespace and
 * fills them with two blocks, a block item for each block, and one tab that lists both items. Each
 * entry is given as a supplier, so nothing is built until Forge fires its registry events, and
 * that happens only after register(IEventBus) has attached all three registers to the mod bus. The
 * item suppliers call get() on the block entries. The tab's icon and item list are lambdas, so the
 * item entries are looked up only when those lambdas run.
 */
package com.velsaza.mines;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * The blocks and items share the namespace and the same paths ("piedritas", "boton_arena"),
     * which is allowed because each register writes to a different registry.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "minesforge");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "minesforge");

    // Creative Mode Tab
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "minesforge");

    // Bloque de Piedritas
    public static final RegistryObject<Block> PIEDRITAS = BLOCKS.register("piedritas",
            () -> new PiedritasBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60978_(0.5f)
                    .m_60918_(SoundType.f_56739_)
                    .m_60955_()));

    // Bloque Botón de Arena
    public static final RegistryObject<Block> BOTON_ARENA = BLOCKS.register("boton_arena",
            () -> new BotonArenaBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    // Items correspondientes para el inventario
    public static final RegistryObject<Item> PIEDRITAS_ITEM = ITEMS.register("piedritas",
            () -> new BlockItem(PIEDRITAS.get(), new Item.Properties()));

    /**
     * PIEDRITAS_ITEM and this entry each wrap the block they share a path with, so the block and
     * its item can be used by a single id.
     */
    public static final RegistryObject<Item> BOTON_ARENA_ITEM = ITEMS.register("boton_arena",
            () -> new BlockItem(BOTON_ARENA.get(), new Item.Properties()));

    // Creative Mode Tab
    public static final RegistryObject<CreativeModeTab> MINES_TAB = CREATIVE_MODE_TABS.register("mines_tab", 
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(BOTON_ARENA_ITEM.get()))
                    .m_257941_(Component.m_237115_("itemGroup.minesforge"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(PIEDRITAS_ITEM.get());
                        output.m_246326_(BOTON_ARENA_ITEM.get());
                    })
                    .m_257652_());

    /**
     * Call this once with the mod event bus; until it runs, none of the RegistryObjects above
     * resolve, and calling get() on them fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
