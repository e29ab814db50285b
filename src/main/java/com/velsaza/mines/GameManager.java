/*
 * Runs a two-player mine-planting game across named arenas on a Minecraft server, keeping arenas
 * in memory and mirroring each one to ArenaPersistentState. A round goes from startRound through
 * two planting turns (onUseBlock, handlePlantingTurn) into a digging phase (onBlockBreak,
 * nextTurn). A lost life or a correct panic call then moves to the next round through
 * advanceRoundWithFailure or advanceRoundWithSuccess, until endGame runs. tick drives time: it
 * steps the turn countdown, drains the mine detonation queue that checkSafeSpots fills, and moves
 * the planting animation entities. Client overlays go out as HudSyncPacket and
 * PlantingStatePacket, and all chat passes through the chatLogsEnabled switch.
 */
package com.velsaza.mines;

import com.velsaza.mines.network.HudSyncPacket;
import com.velsaza.mines.network.NetworkHandler;
import com.velsaza.mines.network.PlantingStatePacket;
import com.velsaza.mines.network.VignettePacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class GameManager {
    /**
     * Arenas keyed by id. getArena(player) scans these values, so a player should sit in at most
     * one arena, which joinArena keeps by refusing anyone already found in one.
     */
    private final Map<String, Arena> arenas;
    private final MinecraftServer server;

    // Animación de una entidad que desciende oscilando y luego se elimina
    private static class DisplayAnimation {
        /**
         * The animation moves and finally discards this entity inside tick, counting tick up from
         * the constructor value until it reaches duration.
         */
        final Entity display;
        int tick;
        final int duration;
        final double startY;
        final double endY;
        /**
         * X and Z are captured from the entity at construction, so only height and yaw change
         * during the animation.
         */
        final double startX;
        final double startZ;

        DisplayAnimation(Entity display, int tick, int duration, double startY, double endY) {
            this.display = display;
            this.tick = tick;
            this.duration = duration;
            this.startY = startY;
            this.endY = endY;
            this.startX = display.m_20185_();
            this.startZ = display.m_20189_();
        }
    }
    /**
     * Keyed by the animated entity's UUID; tick removes finished entries and discards their entity
     * in the same step.
     */
    private final Map<UUID, DisplayAnimation> animatingDisplays = new HashMap<>();
    /**
     * When false, broadcast and sendGameMessage drop every chat line, refusals included; the
     * titles sent in endGame and all network packets are unaffected.
     */
    private boolean chatLogsEnabled = true;

    public boolean isChatLogsEnabled() { return chatLogsEnabled; }
    public void setChatLogsEnabled(boolean enabled) { this.chatLogsEnabled = enabled; }

    /**
     * Button links live only in the persistent state; nothing is cached here, so each lookup reads
     * that state again.
     */
    public void linkButton(BlockPos pos, String arenaId) { ArenaPersistentState.getServerState(server).linkButton(pos, arenaId); }
    public void unlinkButton(BlockPos pos) { ArenaPersistentState.getServerState(server).unlinkButton(pos); }
    public String getLinkedArena(BlockPos pos) { return ArenaPersistentState.getServerState(server).getLinkedArena(pos); }

    /**
     * The arena map starts empty; loadArenas fills it from the persistent state.
     */
    public GameManager(MinecraftServer server) {
        this.server = server;
        this.arenas = new HashMap<>();
    }

    /**
     * Rebuilds Arena objects from stored data. An entry whose world key resolves to no level is
     * skipped but stays in storage, so a later load can still pick it up.
     */
    public void loadArenas() {
        ArenaPersistentState state = ArenaPersistentState.getServerState(server);
        for (ArenaPersistentState.ArenaData data : state.getArenas().values()) {
            ServerLevel level = server.m_129880_(data.worldKey);
            if (level != null) {
                Arena arena = new Arena(data.id, data.center, level);
                
                // Materials are stored as resource-location strings; only lookups that come back
                // non-null replace the arena's own materials.
                Block floor1 = BuiltInRegistries.f_256975_.m_7745_(new net.minecraft.resources.ResourceLocation(data.floorMaterial1));
                Block floor2 = BuiltInRegistries.f_256975_.m_7745_(new net.minecraft.resources.ResourceLocation(data.floorMaterial2));
                Block border = BuiltInRegistries.f_256975_.m_7745_(new net.minecraft.resources.ResourceLocation(data.borderMaterial));
                
                if (floor1 != null) arena.setFloorMaterial1(floor1);
                if (floor2 != null) arena.setFloorMaterial2(floor2);
                if (border != null) arena.setBorderMaterial(border);

                // Stored original block states are copied entry by entry into the map the arena
                // exposes, so later saves write them back out.
                for (Map.Entry<BlockPos, net.minecraft.world.level.block.state.BlockState> entry : data.originalBlocks.entrySet()) {
                    arena.getOriginalBlocks().put(entry.getKey(), entry.getValue());
                }
                
                arenas.put(data.id, arena);
            }
        }
    }

    /**
     * Registers the arena in memory and writes it to persistent state at once, with the same
     * fields saveArenas writes; in memory an existing id is replaced.
     */
    public void createArena(String id, Arena arena) {
        arenas.put(id, arena);
        ArenaPersistentState state = ArenaPersistentState.getServerState(server);
        state.saveArena(
            id,
            arena.getCenterPoint(),
            arena.getLevel().m_46472_(),
            BuiltInRegistries.f_256975_.m_7981_(arena.getFloorMaterial1()).toString(),
            BuiltInRegistries.f_256975_.m_7981_(arena.getFloorMaterial2()).toString(),
            BuiltInRegistries.f_256975_.m_7981_(arena.getBorderMaterial()).toString(),
            arena.getOriginalBlocks()
        );
    }

    /**
     * Rewrites every in-memory arena to persistent state, including original blocks gathered since
     * it was created.
     */
    public void saveArenas() {
        ArenaPersistentState state = ArenaPersistentState.getServerState(server);
        for(Arena arena : arenas.values()) {
             state.saveArena(
                arena.getId(),
                arena.getCenterPoint(),
                arena.getLevel().m_46472_(),
                BuiltInRegistries.f_256975_.m_7981_(arena.getFloorMaterial1()).toString(),
                BuiltInRegistries.f_256975_.m_7981_(arena.getFloorMaterial2()).toString(),
                BuiltInRegistries.f_256975_.m_7981_(arena.getBorderMaterial()).toString(),
                arena.getOriginalBlocks()
            );
        }
    }

    /**
     * Unknown ids are ignored. The arena is destroyed in the world before its map entry and stored
     * entry are removed.
     */
    public void deleteArena(String id) {
        Arena arena = arenas.get(id);
        if (arena != null) {
            arena.destroy();
            arenas.remove(id);
            ArenaPersistentState state = ArenaPersistentState.getServerState(server);
            state.deleteArena(id);
        }
    }

    public Arena getArena(String id) { return arenas.get(id); }
    /**
     * Returns the live map, so a caller that changes it changes the manager's arenas directly.
     */
    public Map<String, Arena> getAllArenas() { return arenas; }

    /**
     * Linear scan that returns the first arena whose players include this UUID, or null.
     */
    public Arena getArena(ServerPlayer player) {
        for (Arena arena : arenas.values()) {
            if (arena.hasPlayer(player.m_20148_())) return arena;
        }
        return null;
    }

    /**
     * Per call: each arena ticks, then a running arena works either its detonation queue or its
     * turn countdown, never both in the same call; afterwards every planting animation advances
     * one step.
     */
    public void tick() {
        // Iterar sobre una copia para evitar ConcurrentModificationException
        List<Arena> arenaCopy = new ArrayList<>(arenas.values());
        for (Arena arena : arenaCopy) {
            arena.tick();

            if (!arena.isGameRunning()) continue;

            // LÓGICA DE DETONACIÓN SECUENCIAL: 1 bloque por segundo
            List<BlockPos> detonations = arena.getPendingDetonations();
            // Example: checkSafeSpots queues three mines with the counter at 20. The next call
            // raises it to 21 and fires mine one; mines two and three fire 20 calls apart, and the
            // winner is resolved in the same call as the last blast.
            if (!detonations.isEmpty()) {
                arena.setDetonationTickCounter(arena.getDetonationTickCounter() + 1);
                if (arena.getDetonationTickCounter() >= 20) {
                    arena.setDetonationTickCounter(0);
                    
                    // remove(0) works on the arena's own list, so the queue shrinks in place and
                    // is empty right after the last mine.
                    BlockPos minePos = detonations.remove(0);
                    playMineExplosion(minePos, arena.getLevel());
                    
                    if (detonations.isEmpty()) {
                        // Terminó la secuencia, resolver victoria del ganador
                        final UUID winnerUuid = arena.getPendingDetonationWinner();
                        // Cleared before the round advances so a later queue can't reuse a stale
                        // winner.
                        arena.setPendingDetonationWinner(null);
                        final ServerPlayer winner = winnerUuid != null ? server.m_6846_().m_11259_(winnerUuid) : null;
                        // Only a still-running game is advanced or ended here; an offline winner
                        // ends the game instead.
                        if (winner != null && arena.isGameRunning()) {
                            advanceRoundWithSuccess(arena, winner);
                        } else if (arena.isGameRunning()) {
                            endGame(arena, "Jugador desconectado durante animación.");
                        }
                    }
                }
                continue; // Pausar el timer de turno mientras explotan las minas
            }

            // TIMER DE TURNO: avanza una vez por segundo
            int timer = arena.getTimerSeconds();
            // A timer of -1 means no countdown; it is set between rounds, during detonations and
            // after a timeout.
            if (timer >= 0) {
                // The modulo-20 check on the server's counter lets the countdown step once in
                // twenty calls. Example: a timer set to 20 shows 20, 19, ... 0 on successive
                // steps, and handleTimeout runs on the 21st step, the one that shows 0.
                if (server.m_129921_() % 20 == 0) {
                    List<UUID> hudOrder = arena.getHudPlayerOrder();
                    for (UUID uuid : hudOrder) {
                        ServerPlayer p = server.m_6846_().m_11259_(uuid);
                        if (p == null) continue;
                        // Scoreboard and HUD both show the value from before this step's
                        // decrement.
                        ScoreboardHelper.updateScoreboard(p, timer, arena.getCurrentRound(), arena.getCurrentTurnName());
                    }
                    // Sync HUD for all players
                    syncHudForPlayers(arena);
                    if (timer <= 0) {
                        handleTimeout(arena);
                        // Set right after the timeout so the same timeout can't fire again on the
                        // next step.
                        arena.setTimerSeconds(-1);
                    } else {
                        arena.setTimerSeconds(timer - 1);
                    }
                }
            }
        }

        // An entry is removed on the call after its tick reaches duration: with duration 40 the
        // entity is placed 40 times (progress 0 up to 0.975) and discarded on the 41st call.
        animatingDisplays.entrySet().removeIf(entry -> {
            DisplayAnimation anim = entry.getValue();
            if (anim.tick >= anim.duration) {
                anim.display.m_142687_(Entity.RemovalReason.DISCARDED);
                return true;
            }
            // Example at tick 10 of 40: progress 0.25, height startY plus a quarter of (endY -
            // startY), yaw sin(0.75 pi) times 30, about 21.2 degrees.
            float progress = (float) anim.tick / anim.duration;
            // Interpolación de altura
            double currentY = anim.startY + (anim.endY - anim.startY) * progress;
            // Rotación oscilante hacia los lados usando Math.sin
            double rotationSpeed = 3.0; // 1.5 oscilaciones completas durante la animación
            double maxRotation = 30.0; // Ángulo máximo hacia los lados
            
            float currentYaw = (float) (Math.sin(progress * Math.PI * rotationSpeed) * maxRotation);
            
            // X and Z stay at the values captured when the animation was created.
            anim.display.m_6034_(anim.startX, currentY, anim.startZ);
            anim.display.m_146922_(currentYaw);
            anim.tick++;
            return false;
        });
    }

    /**
     * One particle and one sound at the top center of the mine block (offsets 0.5, 1.0, 0.5).
     */
    private void playMineExplosion(BlockPos pos, ServerLevel level) {
        // Efecto de explosión de una mina
        level.m_8767_(ParticleTypes.f_123812_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                1, 0, 0, 0, 0.0);
        level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /**
     * Runs when a planting or digging countdown reaches 0; the current player loses a life the
     * same way as on a mine hit or a wrong panic call.
     */
    private void handleTimeout(Arena arena) {
        UUID currentUuid = arena.getCurrentPlayer();
        ServerPlayer player = server.m_6846_().m_11259_(currentUuid);
        String name = player != null ? player.m_7755_().getString() : "Desconocido";

        if (arena.getState() == GameState.PLANTING_P1 || arena.getState() == GameState.PLANTING_P2) {
            broadcast(arena, Component.m_237113_("¡Tiempo de plantar agotado! " + name + " pierde una vida.").m_130940_(ChatFormatting.RED));
        } else {
            broadcast(arena, Component.m_237113_("¡Tiempo agotado! " + name + " pierde una vida.").m_130940_(ChatFormatting.RED));
        }

        if (player != null) {
            playEliminationEffect(player);
            // The check comes before the hit. With 2.0 left, 2.0 - 2.0 = 0, so the game ends with
            // this player as loser and the 2.0 hit is skipped; with 4.0 the hit is applied and the
            // round advances.
            float healthAfterDamage = player.m_21223_() - 2.0f;
            if (healthAfterDamage <= 0) {
                endGame(arena, "¡Jugador eliminado por tiempo!", player);
            } else {
                player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                // The HUD is resynced right after the hit so both clients see the new value before
                // the round changes.
                syncHudForPlayers(arena);
                broadcast(arena, Component.m_237113_("Avanzando a la siguiente ronda por timeout...").m_130940_(ChatFormatting.YELLOW));
                advanceRoundWithFailure(arena, player);
            }
        } else {
            // An offline current player ends the game with no specific loser, so endGame picks the
            // winner by comparing the players.
            endGame(arena, "Jugador desconectado durante su turno.");
        }
    }

    /**
     * The second join starts the game at once; after that isGameRunning is true and further joins
     * are refused.
     */
    public void joinArena(ServerPlayer player, String arenaId) {
        Arena currentArena = getArena(player);
        if (currentArena != null) {
             sendGameMessage(player, Component.m_237113_("Ya estás en una arena. Usa /mines leave primero.").m_130940_(ChatFormatting.RED));
             return;
        }
        
        // Clear any old minigame tags before joining anything
        player.m_20137_("minigame_winner");
        player.m_20137_("minigame_loser");

        Arena arena = arenas.get(arenaId);
        if (arena == null) { 
            sendGameMessage(player, Component.m_237113_("La arena no existe.").m_130940_(ChatFormatting.RED)); 
            return; 
        }
        if (arena.isGameRunning()) { 
            sendGameMessage(player, Component.m_237113_("El juego ya ha comenzado.").m_130940_(ChatFormatting.RED)); 
            return; 
        }

        arena.addPlayer(player.m_20148_());
        sendGameMessage(player, Component.m_237113_("Te has unido a la arena " + arenaId).m_130940_(ChatFormatting.GREEN));

        if (arena.getPlayerUUIDs().size() >= 2) {
            startGame(arena);
        }
    }

    /**
     * Works both during a game and in the lobby; the reset block at the end runs in both cases.
     */
    public void leaveArena(ServerPlayer player) {
        Arena arena = getArena(player);
        if (arena == null) {
            sendGameMessage(player, Component.m_237113_("No estás en ninguna arena.").m_130940_(ChatFormatting.RED));
            return;
        }

        // If the game is running, leaving ends it. Otherwise just notify the others.
        if (arena.isGameRunning()) {
            // The player is removed before endGame runs, so endGame only sees the remaining player
            // and its cleanup loop skips the leaver. The leaver's HUD and planting overlay are
            // cleared here; the cleanup further down restores the rest.
            NetworkHandler.sendToPlayer(new HudSyncPacket(), player);
            NetworkHandler.sendToPlayer(new PlantingStatePacket(), player);
            arena.removePlayer(player.m_20148_());
            endGame(arena, player.m_7755_().getString() + " ha abandonado la partida.");
        } else {
            arena.removePlayer(player.m_20148_());
            broadcast(arena, Component.m_237113_(player.m_7755_().getString() + " ha salido de la arena.").m_130940_(ChatFormatting.GRAY));
        }
        
        // Final cleanup for the leaving player
        player.m_150109_().m_6211_();
        ScoreboardHelper.clearScoreboard(player);
        player.m_143403_(GameType.SURVIVAL);
        player.m_21051_(Attributes.f_22276_).m_22100_(20.0);
        player.m_21153_(20.0f);
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0f);
        
        sendGameMessage(player, Component.m_237113_("Has salido de la arena.").m_130940_(ChatFormatting.GREEN));
    }
    public void startGame(Arena arena) {
        arena.setGameRunning(true);
        arena.setState(GameState.WAITING);

        for(UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p == null) continue;
            // Per-game values; endGame and leaveArena undo them with the same calls using 20.
            p.m_21051_(Attributes.f_22276_).m_22100_(6.0);
            p.m_21153_(6.0f);
            p.m_36324_().m_38705_(20);
            p.m_36324_().m_38717_(0.0f);
        }

        // Set HUD player order (locked for entire game, never changes)
        arena.setHudPlayerOrder(new ArrayList<>(arena.getPlayerOrder()));

        // The HUD copy is taken before the shuffle, so HUD slots keep join order while turn order
        // is random.
        Collections.shuffle(arena.getPlayerOrder());
        List<UUID> order = arena.getPlayerOrder();
        BlockPos center = arena.getCenterPoint();

        // Both players stand 3 blocks from the middle of the center block along X (center + 0.5
        // plus or minus 3) with opposite yaws.
        if (order.size() >= 2) {
            ServerPlayer p1 = server.m_6846_().m_11259_(order.get(0));
            ServerPlayer p2 = server.m_6846_().m_11259_(order.get(1));

            if (p1 != null) p1.m_8999_(arena.getLevel(), center.m_123341_() + 3.5, center.m_123342_(), center.m_123343_() + 0.5, 90.0f, 0.0f);
            if (p2 != null) p2.m_8999_(arena.getLevel(), center.m_123341_() - 2.5, center.m_123342_(), center.m_123343_() + 0.5, -90.0f, 0.0f);
        }

        startRound(arena, 1);
    }

    /**
     * Until startLogic runs the arena stays in WAITING with no countdown, so onUseBlock refuses
     * planting and tick's timer stays idle during the expansion.
     */
    public void startRound(Arena arena, int round) {
        arena.setTimerSeconds(-1);
        arena.setState(GameState.WAITING);

        // PLANTING_P1 and the planting countdown are set only if the first player in order is
        // online; otherwise the arena stays in WAITING.
        Runnable startLogic = () -> {
            broadcast(arena, Component.m_237113_("¡Ronda " + round + " iniciada!").m_130940_(ChatFormatting.GRAY));
            
            List<UUID> order = arena.getPlayerOrder();
            UUID p1Uuid = order.size() > 0 ? order.get(0) : null;
            UUID p2Uuid = order.size() > 1 ? order.get(1) : null;

            if (p1Uuid != null) {
                ServerPlayer p1 = server.m_6846_().m_11259_(p1Uuid);
                if (p1 != null) {
                    broadcast(arena, Component.m_237113_("Turno de plantar: " + p1.m_7755_().getString()).m_130940_(ChatFormatting.AQUA));
                    // The planter gets survival and the waiting player adventure;
                    // handlePlantingTurn swaps the modes when the first planter is done.
                    p1.m_143403_(GameType.SURVIVAL);
                    arena.setState(GameState.PLANTING_P1);
                    startPlantingTimer(arena, p1);
                }
            }
            if (p2Uuid != null) {
                ServerPlayer p2 = server.m_6846_().m_11259_(p2Uuid);
                if (p2 != null) p2.m_143403_(GameType.ADVENTURE);
            }

            for(UUID uuid : arena.getPlayerUUIDs()) {
                ServerPlayer p = server.m_6846_().m_11259_(uuid);
                if (p == null) continue;
                arena.giveItems(p);
            }
        };

        // Round 1 builds the arena and starts at once; later rounds grow the arena from 0 to
        // radius + 1 and start only in the callback. Example: board size 9 gives radius 4 and an
        // expansion to 5.
        if (round > 1) {
            arena.setupRound(round);
            int radius = arena.getBoardSize() / 2;
            // Expansión animada; la ronda empieza al terminar
            arena.expandArenaAnimated(0, radius + 1, startLogic);
        } else {
            arena.setupRound(round);
            arena.buildArena();
            startLogic.run();
        }
    }

    /**
     * Both planting turns get 20 seconds; the overlay is resent so the new planter sees the
     * current mines and blocked cells.
     */
    private void startPlantingTimer(Arena arena, ServerPlayer player) {
        broadcast(arena, Component.m_237113_("Turno de plantar: " + player.m_7755_().getString() + " (20 segundos)").m_130940_(ChatFormatting.AQUA));
        arena.setTimerSeconds(20);
        arena.setCurrentTurnName(player.m_7755_().getString());

        sendPlantingStateToPlayers(arena);
    }

    /**
     * Clears the planting overlay and puts every online player in survival before the first dig
     * turn.
     */
    private void startDiggingPhase(Arena arena) {
        arena.setState(GameState.DIGGING);
        clearPlantingStateForPlayers(arena);
        broadcast(arena, Component.m_237113_("¡Fase de CAVAR! Tienen 20 segundos por turno.").m_130940_(ChatFormatting.RED));
        for(UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p == null) continue;
            p.m_143403_(GameType.SURVIVAL);
        }
        startTurn(arena);
    }

    /**
     * The countdown and turn name are set only when the current player is online; otherwise the
     * timer keeps its previous value.
     */
    private void startTurn(Arena arena) {
        UUID currentUuid = arena.getCurrentPlayer();
        ServerPlayer p = server.m_6846_().m_11259_(currentUuid);
        if (p != null) {
            String name = p.m_7755_().getString();
            arena.setTimerSeconds(20);
            arena.setCurrentTurnName(name);
            broadcast(arena, Component.m_237113_("Turno de: " + name).m_130940_(ChatFormatting.AQUA));
        }
    }

    /**
     * Returns false only when the player isn't in a running game; every other case returns true,
     * whether the break was refused or handled.
     */
    public boolean onBlockBreak(ServerPlayer player, BlockPos pos) {
        Arena arena = getArena(player);
        if (arena == null || !arena.isGameRunning()) return false;
        if (!arena.isInArena(pos)) return true;
        if (arena.getState() != GameState.DIGGING) return true;
        if (!player.m_20148_().equals(arena.getCurrentPlayer())) {
            sendGameMessage(player, Component.m_237113_("¡No es tu turno de cavar!").m_130940_(ChatFormatting.RED));
            return true;
        }

        Block block = arena.getLevel().m_8055_(pos).m_60734_();
        // Only the two floor materials count as a dig; other blocks inside the arena are refused
        // with no message.
        if (block != arena.getFloorMaterial1() && block != arena.getFloorMaterial2()) return true;

        handleDiggingLogic(player, arena, pos);
        return true;
    }

    private void handleDiggingLogic(ServerPlayer player, Arena arena, BlockPos pos) {
        // isDug runs before addDugBlock so a repeated dig gets its own message; a false from
        // addDugBlock means a blocked position.
        if (arena.isDug(pos)) {
            sendGameMessage(player, Component.m_237113_("Ya cavado.").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!arena.addDugBlock(pos)) {
            sendGameMessage(player, Component.m_237113_("No puedes cavar aquí (posición bloqueada).").m_130940_(ChatFormatting.RED));
            return;
        }

        // A mine hit costs a life through the same pre-hit check as handleTimeout; a safe dig
        // replaces the block and passes the turn.
        if (arena.isMine(pos)) {
            sendGameMessage(player, Component.m_237113_("¡BOOM! Has encontrado una mina.").m_130940_(ChatFormatting.RED));
            playEliminationEffect(player);
            // VignettePacket carries true for a mine hit and false for a safe dig.
            NetworkHandler.sendToPlayer(new VignettePacket(true), player);
            float healthAfterDamage = player.m_21223_() - 2.0f;
            if (healthAfterDamage <= 0) {
                 endGame(arena, "¡Jugador eliminado!", player);
            } else {
                player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                syncHudForPlayers(arena);
                sendGameMessage(player, Component.m_237113_("¡Sobreviviste! Avanzando a la siguiente ronda...").m_130940_(ChatFormatting.YELLOW));
                advanceRoundWithFailure(arena, player);
            }
        } else {
            NetworkHandler.sendToPlayer(new VignettePacket(false), player);
            sendGameMessage(player, Component.m_237113_("Seguro.").m_130940_(ChatFormatting.GREEN));
            arena.getLevel().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            nextTurn(arena);
        }
    }

    /**
     * Only the planting phases use block clicks. The arena button passes through, and every other
     * click by a player in a running game fails, including all clicks during digging.
     */
    public InteractionResult onUseBlock(ServerPlayer player, net.minecraft.world.level.Level level, InteractionHand hand, BlockHitResult hitResult) {
        Arena arena = getArena(player);
        if (arena == null || !arena.isGameRunning()) return InteractionResult.PASS;

        BlockPos pos = hitResult.m_82425_();
        if (level.m_8055_(pos).m_60734_() instanceof BotonArenaBlock) return InteractionResult.PASS;

        // Logic for PLANTING
        GameState state = arena.getState();
        boolean isPlanting = (state == GameState.PLANTING_P1 || state == GameState.PLANTING_P2);

        if (isPlanting) {
            List<UUID> order = arena.getPlayerOrder();
            // Planting needs both players in order; the first owns PLANTING_P1 and the second
            // PLANTING_P2.
            if (order.size() < 2) return InteractionResult.FAIL;
            UUID p1 = order.get(0);
            UUID p2 = order.get(1);

            boolean canPlant = (state == GameState.PLANTING_P1 && player.m_20148_().equals(p1)) ||
                               (state == GameState.PLANTING_P2 && player.m_20148_().equals(p2));
            if (!canPlant) { 
                sendGameMessage(player, Component.m_237113_("No es tu turno de plantar.").m_130940_(ChatFormatting.RED)); 
                return InteractionResult.FAIL; 
            }
            if (!arena.isInArena(pos)) return InteractionResult.FAIL;

            // The checks run in this order, so a player with no mines left and nothing in hand
            // hears about the mine count first.
            if (arena.isMine(pos)) { 
                sendGameMessage(player, Component.m_237113_("Ya hay una mina aquí.").m_130940_(ChatFormatting.RED)); 
                return InteractionResult.FAIL; 
            }
            if (arena.getMinesToPlant(player.m_20148_()) <= 0) {
                sendGameMessage(player, Component.m_237113_("Ya has plantado todas tus minas.").m_130940_(ChatFormatting.RED));
                return InteractionResult.FAIL;
            }
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            if (stack.m_41720_() != net.minecraft.world.item.Items.f_41996_) {
                sendGameMessage(player, Component.m_237113_("Debes tener una Mina (TNT) en la mano.").m_130940_(ChatFormatting.RED));
                return InteractionResult.FAIL;
            }

            // addMine refuses blocked positions; the count is lowered and the item spent only
            // after it succeeds.
            if (!arena.addMine(pos)) {
                sendGameMessage(player, Component.m_237113_("No puedes plantar una mina aquí (posición bloqueada).").m_130940_(ChatFormatting.RED));
                return InteractionResult.FAIL;
            }
            arena.decrementMinesToPlant(player.m_20148_());
            playPlantingAnimation(pos, arena.getLevel());
            sendGameMessage(player, Component.m_237113_("Mina plantada. Restantes: " + arena.getMinesToPlant(player.m_20148_())).m_130940_(ChatFormatting.GREEN));
            stack.m_41774_(1);
            // The overlay with the new mine set goes to both players before the turn may switch.
            sendPlantingStateToPlayers(arena);

            handlePlantingTurn(arena, player);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.FAIL;
    }

    /**
     * Only two specific items in the main hand act as the panic button here; the checks after that
     * match triggerPanicButton.
     */
    public InteractionResultHolder<ItemStack> onUseItem(ServerPlayer player) {
        Arena arena = getArena(player);
        if (arena == null || !arena.isGameRunning()) return InteractionResultHolder.m_19098_(player.m_21120_(InteractionHand.MAIN_HAND));
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.m_41720_() != net.minecraft.world.item.Items.f_220211_ && stack.m_41720_() != net.minecraft.world.item.Items.f_42522_) return InteractionResultHolder.m_19098_(stack);

        if (arena.getState() != GameState.DIGGING) { sendGameMessage(player, Component.m_237113_("No puedes usar el Botón de Pánico mientras se está plantando.").m_130940_(ChatFormatting.RED)); return InteractionResultHolder.m_19100_(stack); }
        if (!arena.getCurrentPlayer().equals(player.m_20148_())) { sendGameMessage(player, Component.m_237113_("No es tu turno de usar el botón.").m_130940_(ChatFormatting.RED)); return InteractionResultHolder.m_19100_(stack); }

        checkSafeSpots(arena, player);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Does nothing until this player's remaining count is 0; the first planter finishing moves to
     * PLANTING_P2, and any other finish starts digging.
     */
    public void handlePlantingTurn(Arena arena, ServerPlayer player) {
        if (arena.getMinesToPlant(player.m_20148_()) <= 0) {
            if (arena.getState() == GameState.PLANTING_P1) {
                arena.setState(GameState.PLANTING_P2);
                List<UUID> order = arena.getPlayerOrder();
                if (order.size() >= 2) {
                    ServerPlayer p1 = server.m_6846_().m_11259_(order.get(0));
                    ServerPlayer p2 = server.m_6846_().m_11259_(order.get(1));
                    if (p1 != null) { p1.m_143403_(GameType.ADVENTURE); sendGameMessage(p1, Component.m_237113_("Turno terminado. Espera a tu oponente.").m_130940_(ChatFormatting.GRAY)); }
                    if (p2 != null) { p2.m_143403_(GameType.SURVIVAL); startPlantingTimer(arena, p2); }
                }
            } else { startDiggingPhase(arena); }
        }
    }

    /**
     * Arena.nextTurn picks the next player, then startTurn restarts the 20-second countdown.
     */
    public void nextTurn(Arena arena) { arena.nextTurn(); startTurn(arena); }

    /**
     * A panic call claims that no safe spots remain. If wrong, it costs a life like a mine hit; if
     * right, every mine is queued for tick to detonate and the caller becomes the pending winner.
     */
    public void checkSafeSpots(Arena arena, ServerPlayer player) {
        if (arena.hasSafeSpotsLeft()) {
            sendGameMessage(player, Component.m_237113_("¡Aún quedan huecos seguros! Pierdes 1 vida.").m_130940_(ChatFormatting.RED));
            playEliminationEffect(player);
            float healthAfterDamage = player.m_21223_() - 2.0f;
            if (healthAfterDamage <= 0) {
                endGame(arena, "¡Jugador eliminado!", player);
            } else {
                player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                syncHudForPlayers(arena);
                advanceRoundWithFailure(arena, player);
            }
        } else {
            sendGameMessage(player, Component.m_237113_("¡Correcto! No quedaban huecos. ¡Detonando minas!").m_130940_(ChatFormatting.GREEN));
            // Stops the turn countdown; tick also skips the countdown while the queue is
            // non-empty.
            arena.setTimerSeconds(-1);
            // A copy, so the removals in tick leave the arena's mine set untouched.
            arena.setPendingDetonations(new ArrayList<>(arena.getMines()));
            arena.setPendingDetonationWinner(player.m_20148_());
            arena.setDetonationTickCounter(20); // La primera mina detona en el siguiente tick
        }
    }

    /**
     * Same checks as onUseItem, reached by another path; returns whether the call was accepted.
     */
    public boolean triggerPanicButton(ServerPlayer player) {
        Arena arena = getArena(player);
        if (arena == null || !arena.isGameRunning()) return false;
        if (arena.getState() != GameState.DIGGING) { sendGameMessage(player, Component.m_237113_("No puedes usar el Botón de Pánico mientras se está plantando.").m_130940_(ChatFormatting.RED)); return false; }
        if (!arena.getCurrentPlayer().equals(player.m_20148_())) { sendGameMessage(player, Component.m_237113_("No es tu turno de usar el botón.").m_130940_(ChatFormatting.RED)); return false; }
        checkSafeSpots(arena, player);
        return true;
    }

    /**
     * Spawns a hidden armor stand wearing TNT 0.4 above the block's base; tick lowers it to the
     * base over 40 ticks while it sways.
     */
    public void playPlantingAnimation(BlockPos pos, ServerLevel level) {
        level.m_8767_(ParticleTypes.f_175829_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 5, 0.2, 0.2, 0.2, 0.0);
        net.minecraft.world.entity.decoration.ArmorStand as = new net.minecraft.world.entity.decoration.ArmorStand(net.minecraft.world.entity.EntityType.f_20529_, level);
        as.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.4, pos.m_123343_() + 0.5);
        as.m_6842_(true); // Set Invisible
        as.m_20242_(true); // No gravity
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        as.m_20223_(tag);
        tag.m_128379_("Small", true); // Make them small
        tag.m_128379_("Marker", true); // Marker mode has no hitbox
        as.m_20258_(tag);
        // Put TNT in head
        ItemStack tntHelmet = new ItemStack(net.minecraft.world.item.Items.f_41996_);
        as.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, tntHelmet);
        level.m_7967_(as);
        
        // Animate over 2 seconds (40 ticks)
        animatingDisplays.put(as.m_20148_(), new DisplayAnimation(as, 0, 40, pos.m_123342_() + 0.4, pos.m_123342_() + 0.0));
    }

    /**
     * Particle at the player plus two sounds, one from ModSounds; used for every lost life, fatal
     * or not.
     */
    public void playEliminationEffect(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 1, 0, 0, 0, 0.0);
        level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, SoundSource.BLOCKS, 1f, 1f);
        level.m_5594_(null, player.m_20183_(), ModSounds.ELIMINATION.get(), SoundSource.HOSTILE, 1f, 1f);
    }

    /**
     * The first player in order other than the loser plants first next round.
     */
    public void advanceRoundWithFailure(Arena arena, ServerPlayer loser) {
        List<UUID> players = arena.getPlayerOrder();
        UUID contrincante = null;
        for (UUID uuid : players) { if (!uuid.equals(loser.m_20148_())) { contrincante = uuid; break; } }
        if (contrincante != null) arena.setFirstPlanter(contrincante);
        startRound(arena, arena.getCurrentRound() + 1);
    }

    /**
     * The first player in order other than the winner plants first next round, so after failure or
     * success alike the player who didn't trigger the change opens.
     */
    public void advanceRoundWithSuccess(Arena arena, ServerPlayer winner) {
        List<UUID> players = arena.getPlayerOrder();
        UUID loserUuid = null;
        for (UUID uuid : players) { if (!uuid.equals(winner.m_20148_())) { loserUuid = uuid; break; } }
        if (loserUuid != null) arena.setFirstPlanter(loserUuid);
        startRound(arena, arena.getCurrentRound() + 1);
    }

    /**
     * Without a specific loser, endGame chooses winner and loser itself.
     */
    public void endGame(Arena arena, String reason) { endGame(arena, reason, null); }

    /**
     * gameRunning is cleared first so tick stops working this arena at once; overlays are cleared
     * before the announcement, and reset runs last, after every player is restored.
     */
    public void endGame(Arena arena, String reason, ServerPlayer specificLoser) {
        arena.setGameRunning(false);
        arena.setTimerSeconds(-1);
        arena.setState(GameState.ENDED);
        clearPlantingStateForPlayers(arena);
        clearHudForPlayers(arena);

        broadcast(arena, Component.m_237113_("Juego terminado. " + reason).m_130940_(ChatFormatting.RED));
        
        List<UUID> players = new ArrayList<>(arena.getPlayerUUIDs());
        ServerPlayer winner = null;
        ServerPlayer loser = specificLoser;

        // With two players: a given loser makes the other one winner. Otherwise, if both are
        // online, the higher value wins and a tie goes to the second (4.0 vs 4.0 gives p2); with
        // one online, that one wins.
        if (players.size() >= 2) {
            ServerPlayer p1 = server.m_6846_().m_11259_(players.get(0));
            ServerPlayer p2 = server.m_6846_().m_11259_(players.get(1));

            if (specificLoser != null) {
                // Matched by object identity against the online players looked up just above.
                if (p1 != null && p1 == specificLoser) winner = p2;
                else if (p2 != null && p2 == specificLoser) winner = p1;
            } else if (p1 != null && p2 != null) {
                // If no specific loser, winner is the one with more health
                if (p1.m_21223_() > p2.m_21223_()) {
                    winner = p1;
                    loser = p2;
                } else {
                    winner = p2;
                    loser = p1;
                }
            } else if (p1 != null) {
                winner = p1;
                loser = p2;
            } else if (p2 != null) {
                winner = p2;
                loser = p1;
            }
        }

        // Now handle tags and visual messages for BOTH players
        for (UUID uuid : new ArrayList<>(arena.getPlayerUUIDs())) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p == null) continue;

            if (p == winner) {
                p.m_20049_("minigame_winner");
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("¡GANADOR!")
                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD)));
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_("Has sobrevivido")
                    .m_130940_(ChatFormatting.YELLOW)));
            } else if (p == loser) {
                p.m_20049_("minigame_loser");
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("PERDEDOR")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)));
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_("Has sido eliminado")
                    .m_130940_(ChatFormatting.GRAY)));
            }

            // Cleanup
            p.m_150109_().m_6211_();
            ScoreboardHelper.clearScoreboard(p);
            p.m_143403_(GameType.SURVIVAL);
            p.m_21051_(Attributes.f_22276_).m_22100_(20.0);
            p.m_21153_(20.0f);
            p.m_36324_().m_38705_(20);
            p.m_36324_().m_38717_(20.0f);
        }
        arena.reset();
    }

    /**
     * Sends only to online members; offline UUIDs are skipped.
     */
    private void broadcast(Arena arena, Component message) {
        if (!chatLogsEnabled) return;
        for (UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p == null) continue;
            p.m_213846_(message);
        }
    }

    private void sendGameMessage(ServerPlayer player, Component message) {
        if (!chatLogsEnabled) return;
        if (player != null) {
            player.m_213846_(message);
        }
    }

    /**
     * Scans the floor layer one below the center, a square of side 2 * radius + 1 (board size 7
     * gives radius 3 and 49 cells), and marks a floor cell blocked when a PIEDRITAS block sits on
     * it.
     */
    private void sendPlantingStateToPlayers(Arena arena) {
        BlockPos center = arena.getCenterPoint();
        int radius = arena.getBoardSize() / 2;
        java.util.Set<BlockPos> blocked = new java.util.HashSet<>();
        int y = center.m_123342_() - 1;
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                BlockPos floorPos = new BlockPos(x, y, z);
                BlockPos abovePos = floorPos.m_6630_(1);
                if (arena.getLevel().m_8055_(abovePos).m_60734_() == ModBlocks.PIEDRITAS.get()) {
                    blocked.add(floorPos);
                }
            }
        }
        // Mines are copied into a new set so the packet holds the mines as they are at this
        // moment.
        PlantingStatePacket packet = new PlantingStatePacket(true, center, radius, new java.util.HashSet<>(arena.getMines()), blocked);
        for (UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null) NetworkHandler.sendToPlayer(packet, p);
        }
    }

    /**
     * The no-argument packet is the clear message, sent at digging start, in endGame and by
     * leaveArena.
     */
    private void clearPlantingStateForPlayers(Arena arena) {
        PlantingStatePacket packet = new PlantingStatePacket();
        for (UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null) NetworkHandler.sendToPlayer(packet, p);
        }
    }

    /**
     * Slots follow the HUD order fixed in startGame; nothing is sent while that order has fewer
     * than two entries.
     */
    private void syncHudForPlayers(Arena arena) {
        List<UUID> order = arena.getHudPlayerOrder();
        if (order.size() < 2) return;

        ServerPlayer p1 = server.m_6846_().m_11259_(order.get(0));
        ServerPlayer p2 = server.m_6846_().m_11259_(order.get(1));

        // Offline players show as ??? with 0, and values are cast to int, so 5.5 is sent as 5.
        String p1Name = p1 != null ? p1.m_7755_().getString() : "???";
        String p2Name = p2 != null ? p2.m_7755_().getString() : "???";
        int p1Health = p1 != null ? (int) p1.m_21223_() : 0;
        int p2Health = p2 != null ? (int) p2.m_21223_() : 0;

        int p1Mines = arena.getMinesToPlant(order.get(0));
        int p2Mines = arena.getMinesToPlant(order.get(1));

        // Compare directly server-side — no string matching needed
        boolean isP1Turn = arena.getCurrentPlayer() != null && arena.getCurrentPlayer().equals(order.get(0));

        HudSyncPacket packet = new HudSyncPacket(true,
                p1Name, p2Name,
                order.get(0), order.get(1),
                p1Health, p2Health,
                arena.getTimerSeconds(),
                arena.getCurrentRound(),
                isP1Turn,
                p1Mines, p2Mines
        );

        // Send to BOTH players
        for (UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null) NetworkHandler.sendToPlayer(packet, p);
        }
    }

    private void clearHudForPlayers(Arena arena) {
        HudSyncPacket packet = new HudSyncPacket();
        for (UUID uuid : arena.getPlayerUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null) NetworkHandler.sendToPlayer(packet, p);
        }
    }


    /**
     * Per round: WAITING, PLANTING_P1, PLANTING_P2, DIGGING, then WAITING again for the next
     * round; only endGame sets ENDED.
     */
    public enum GameState { WAITING, PLANTING_P1, PLANTING_P2, DIGGING, ENDED }
}
