/*
 * Mod entry point: the constructor registers blocks and sounds on the mod event bus and subscribes
 * this instance to the Forge event bus, and common setup registers networking. A single static
 * GameManager is created once the server has started; it loads saved arenas, is ticked at the end
 * of each server tick and saves the arenas when the server stops. The other handlers forward block
 * breaks and right-clicks to the manager and cancel the event when it asks. They also cancel
 * attacks and healing for players whose arena has a running game.
 */
package com.velsaza.mines;

import com.mojang.logging.LogUtils;
import com.velsaza.mines.network.NetworkHandler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("minesforge")
public class MinesForge {
    public static final String MOD_ID = "minesforge";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * This field is static so that commands and the arena button reach the manager through
     * getGameManager. It stays null until the server has started, and each handler that uses it
     * checks for that.
     */
    private static GameManager gameManager;

    public MinesForge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modEventBus);
        ModSounds.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        // Registering this instance makes the @SubscribeEvent methods below receive Forge bus
        // events; commonSetup instead listens on the mod bus.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Initializing Minesweeper Duel Forge...");
        NetworkHandler.register();
    }

    public static GameManager getGameManager() {
        return gameManager;
    }

    // --- CARGAR DATOS AL INICIAR EL SERVIDOR ---
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Each server start makes a new manager and replaces the previous one, so the arenas
        // present afterwards are those loaded by loadArenas.
        gameManager = new GameManager(server);

        // Cargamos las arenas guardadas
        gameManager.loadArenas();

        LOGGER.info("Minesweeper Duel: Loaded {} arenas", gameManager.getAllArenas().size());
    }

    // --- GUARDAR DATOS AL CERRAR EL SERVIDOR ---
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        if (gameManager != null) {
            // Arenas are saved only here, so arena changes made after start reach storage only
            // when the server stops.
            gameManager.saveArenas();
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        MinesCommand.register(event.getDispatcher(), event.getBuildContext());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the manager ticks once per server tick.
        if (event.phase == TickEvent.Phase.END && gameManager != null) {
            gameManager.tick();
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (gameManager != null && event.getPlayer() instanceof ServerPlayer player) {
            // The manager returns true when the break should be stopped.
            boolean cancelled = gameManager.onBlockBreak(player, event.getPos());
            if (cancelled) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (gameManager != null && event.getEntity() instanceof ServerPlayer player) {
            InteractionResult result = gameManager.onUseBlock(player, event.getLevel(), event.getHand(), event.getHitVec());

            // Any result other than PASS cancels further handling of the click and reports the
            // manager's result as the outcome.
            if (result != InteractionResult.PASS) {
                event.setCanceled(true);
                event.setCancellationResult(result);
                player.f_36095_.m_150429_();
            }
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (gameManager != null && event.getEntity() instanceof ServerPlayer player) {
            // Only the interaction result of the returned holder is used; its item stack is
            // ignored here.
            InteractionResultHolder<ItemStack> result = gameManager.onUseItem(player);
            if (result.m_19089_() != InteractionResult.PASS) {
                event.setCanceled(true);
                event.setCancellationResult(result.m_19089_());
            }
        }
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        if (gameManager != null && event.getEntity() instanceof ServerPlayer player) {
            Arena arena = gameManager.getArena(player);
            // Players in a running game cannot attack any entity.
            if (arena != null && arena.isGameRunning()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * HIGH priority runs this ahead of normal-priority listeners, so healing is cancelled before
     * they see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && gameManager != null) {
            Arena arena = gameManager.getArena(player);
            if (arena != null && arena.isGameRunning()) {
                event.setCanceled(true);
            }
        }
    }

}
