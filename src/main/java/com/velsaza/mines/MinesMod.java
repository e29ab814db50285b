/*
 * Wires the mod into Fabric's server events. It registers blocks and commands, builds a
 * GameManager when the server starts, then forwards ticks, block breaks, block and item use,
 * attacks and damage to that manager. The manager sits in a static field that is null until the
 * server is starting, so each handler checks it first and otherwise returns a default result.
 * Arenas load only after the server has fully started.
 */
package com.velsaza.mines;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinesMod implements ModInitializer {
	public static final String MOD_ID = "mines-fabric";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Shared by every handler below; null before SERVER_STARTING fires, and replaced by a new
	 * instance each time a server starts.
	 */
	private static GameManager gameManager;

	public static GameManager getGameManager() {
		return gameManager;
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Minesweeper Duel Fabric...");

		// Register blocks
		ModBlocks.registerModBlocks();

		// Initialize the GameManager on server start
		ServerLifecycleEvents.SERVER_STARTING.register(server -> gameManager = new GameManager(this, server));
		// Runs after SERVER_STARTING, so the manager is normally set by now; the null check covers
		// the case where it is not.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			if (gameManager != null) {
				gameManager.loadArenas();
			}
		});

		// Register commands
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				MinesCommand.register(dispatcher, registryAccess)
		);

		// Server tick event
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (gameManager != null) {
				gameManager.tick();
			}
		});

		// Block breaking is decided by the game manager
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Only server-side players reach the manager; anything else, or no manager yet, lets
			// the break proceed.
			if (gameManager != null && player instanceof class_3222 serverPlayer) {
				return gameManager.onBlockBreak(serverPlayer, pos);
			}
			return true;
		});

		// Main-hand block usage is decided by the game manager
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Off-hand clicks skip the manager and get the same result as players it does not
			// handle.
			if (gameManager != null && player instanceof class_3222 serverPlayer &&
					hand == class_1268.field_5808) {
				return gameManager.onUseBlock(serverPlayer, hitResult);
			}
			return class_1269.field_5811;
		});

		// Main-hand item usage is decided by the game manager
		UseItemCallback.EVENT.register((player, world, hand) -> {
			if (gameManager != null && player instanceof class_3222 serverPlayer &&
					hand == class_1268.field_5808) {
				return gameManager.onUseItem(serverPlayer);
			}
			return class_1271.method_22430(class_1799.field_8037);
		});

		// Entity attacks are decided by the game manager
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (gameManager != null && player instanceof class_3222 serverPlayer) {
				return gameManager.onAttackEntity(serverPlayer, entity);
			}
			return class_1269.field_5811;
		});

		// During a running game only arena buttons can be used
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Registered after the main-hand handler, so it comes later in listener order. While
			// the player's arena has a running game, arena buttons get the default result and
			// every other block gets a different one.
			if (gameManager != null && player instanceof class_3222 serverPlayer) {
				Arena arena = gameManager.getArena(serverPlayer);
				if (arena != null && arena.isGameRunning()) {
					class_2338 blockPos = hitResult.method_17777();
					class_2680 state = world.method_8320(blockPos);
					if (state.method_26204() instanceof BotonArenaBlock) {
						return class_1269.field_5811;
					}
					return class_1269.field_5814;
				}
			}
			return class_1269.field_5811;
		});

		// Handle lethal damage
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			if (entity instanceof class_3222 player && gameManager != null) {
				Arena arena = gameManager.getArena(player);
				if (arena != null && arena.isGameRunning()) {
					// Tests whether this hit would take health to zero or below. For example, 4.0
					// health taking 5.0 damage gives -1.0, so the game ends, and returning false
					// cancels the damage and keeps the player alive.
					if (player.method_6032() - amount <= 0) {
						gameManager.playEliminationEffect(player);
						gameManager.endGame(arena, player.method_5477().getString() + " fue eliminado.");
						return false;
					}
				}
			}
			return true;
		});
	}
}
