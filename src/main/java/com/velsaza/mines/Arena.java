/*
 * Holds the board for one minefield game around a fixed center. It builds a square floor one block
 * below the center, either all at once through buildArena or one column per tick period through
 * the animation queue driven by tick. It records each block it overwrites in originalBlocks so
 * reset and destroy can write them back. setupRound derives the board size and each player's mine
 * budget, and mines, dug holes and Piedritas-blocked spots are kept as floor positions checked
 * against the playable square. Turn order is a UUID list with an index that wraps and is kept in
 * range when players leave, while timer, HUD and detonation fields are only stored for callers.
 */
package com.velsaza.mines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Arena {
    private final String id;
    private final BlockPos centerPoint;
    private final ServerLevel level;
    private BlockPos minPoint;
    private BlockPos maxPoint;
    /**
     * Floor positions holding planted mines, one block below the center; setupRound clears them
     * each round.
     */
    private final Set<BlockPos> mines;
    private final Set<BlockPos> dugBlocks; // Posiciones que ya fueron excavadas
    private final Map<UUID, PlayerData> players;
    private final List<UUID> playerOrder; // Orden de jugadores para el juego
    private final Map<UUID, Integer> minesToPlant; // UUID -> cantidad de minas por plantar
    private final Map<BlockPos, BlockState> originalBlocks;  // awa original blocks saved for rollback
    /**
     * Both the floor position and the Piedritas position above it are stored, so hasSafeSpotsLeft,
     * which checks floor positions, skips the floor under the stone. setupRound leaves the set
     * alone; only reset and destroy empty it.
     */
    private final Set<BlockPos> blockedPositions; // awa track where we put piedritas, so we don't spawn mines there
    private int currentTurnIndex;
    private boolean isGameRunning;
    private int currentRound;
    private int boardSize; // owo board size: 3, 5, 7 o 9
    /**
     * Set by setupRound as min(7, 1 + round): round 1 gives 2, and round 6 onwards gives 7.
     */
    private int minesPerPlayer;

    // UwU custom materials for floor and border
    private Block floorMaterial1 = Blocks.f_50440_;
    private Block floorMaterial2 = Blocks.f_50546_;
    private Block borderMaterial = Blocks.f_50011_;

    // awa animation
    private boolean isAnimating = false;
    /**
     * Columns still to build, in order; animationIndex points at the next one, and animationTimer
     * counts ticks up to animationPeriod between steps.
     */
    private List<BlockPos> animationQueue = new ArrayList<>();
    private int animationIndex = 0;
    /**
     * Runs once when a step finds the queue exhausted; reset and destroy null it along with
     * stopping the animation.
     */
    private Runnable onAnimationComplete;
    private int animationTimer = 0;
    private int animationPeriod;
    private GameManager.GameState state = GameManager.GameState.WAITING; // awa unified state
    private int timerSeconds = -1;
    private String currentTurnName = "";
    /**
     * Stored with detonationTickCounter and pendingDetonationWinner for callers;
     * setPendingDetonations replaces the list reference rather than copying it.
     */
    private List<BlockPos> pendingDetonations = new ArrayList<>();
    private int detonationTickCounter = 0;
    private UUID pendingDetonationWinner = null;

    // awa persistent order for HUD
    private final List<UUID> hudPlayerOrder = new ArrayList<>();

    /**
     * The arena starts as a round-1 board of size 3 with both corners on the center; nothing
     * changes in the world until buildArena or an animated expansion runs.
     */
    public Arena(String id, BlockPos centerPoint, ServerLevel level) {
        this.id = id;
        this.centerPoint = centerPoint;
        this.level = level;
        this.minPoint = centerPoint;
        this.maxPoint = centerPoint;
        this.mines = new HashSet<>();
        this.dugBlocks = new HashSet<>();
        this.players = new HashMap<>();
        this.playerOrder = new ArrayList<>();
        this.minesToPlant = new HashMap<>();
        this.originalBlocks = new HashMap<>();
        this.blockedPositions = new HashSet<>(); // awa
        this.currentTurnIndex = 0;
        this.isGameRunning = false;
        this.currentRound = 1;
        this.boardSize = 3; // Round 1 default
        this.isAnimating = false;
        this.animationQueue = new ArrayList<>();
        this.state = GameManager.GameState.WAITING;
    }

    // awa Animation Ticker Logic
    public void tick() {
        // With animationPeriod 2, a step runs on every second call. The step after the last queued
        // column is the one that ends the animation and runs the callback, so completion comes one
        // period after the final block.
        if (isAnimating) {
            animationTimer++;
            if (animationTimer >= animationPeriod) {
                animationTimer = 0;
                processAnimationStep();
            }
        }
    }

    /**
     * Each step builds one queued column: the floor block and the three positions above it. Once
     * the index is past the end, the step instead clears isAnimating and runs the callback.
     */
    private void processAnimationStep() {
        if (animationIndex >= animationQueue.size()) {
            isAnimating = false;
            if (onAnimationComplete != null)
                onAnimationComplete.run();
            return;
        }

        BlockPos floorPos = animationQueue.get(animationIndex);
        // awa detect if we should place border or floor per instance
        int cx = centerPoint.m_123341_();
        int cz = centerPoint.m_123343_();
        int x = floorPos.m_123341_();
        int z = floorPos.m_123343_();
        int playableRadius = boardSize / 2;
        int r = Math.max(Math.abs(x - cx), Math.abs(z - cz));
        boolean isBorder = r > playableRadius;

        // awa Save Original Blocks
        if (!originalBlocks.containsKey(floorPos))
            originalBlocks.put(floorPos, level.m_8055_(floorPos));
        // Like the floor above, each of these positions keeps only its first snapshot, so
        // expanding over blocks already built never replaces the pre-arena state that reset and
        // destroy write back.
        for (int i = 1; i <= 3; i++) {
            BlockPos airPos = floorPos.m_6630_(i);
            if (!originalBlocks.containsKey(airPos))
                originalBlocks.put(airPos, level.m_8055_(airPos));
        }

        // awa 1. Place Floor (Layer 0)
        Block blockToPlace = isBorder ? borderMaterial
                : (Math.random() < 0.5 ? floorMaterial1 : floorMaterial2);
        level.m_7731_(floorPos, blockToPlace.m_49966_(), 3);

        // awa 1.5 Place Air (Layers 1-3) and potential Piedritas
        boolean placePiedritas = !isBorder && Math.random() < 0.15; // awa 15% chance
        // When Piedritas are placed, layer 1 is skipped here and filled below, while layers 2 and
        // 3 are still cleared; border columns never get Piedritas.
        for (int i = 1; i <= 3; i++) {
            if (!placePiedritas || i != 1)
                level.m_7731_(floorPos.m_6630_(i), Blocks.f_50016_.m_49966_(), 3);
        }

        if (placePiedritas) {
            BlockPos piedritasPos = floorPos.m_6630_(1); // Layer 1
            level.m_7731_(piedritasPos, ModBlocks.PIEDRITAS.get().m_49966_(), 3);
            blockedPositions.add(floorPos);
            blockedPositions.add(piedritasPos);
        }

        // awa Effects
        level.m_5594_(null, floorPos, SoundEvents.f_11996_, SoundSource.BLOCKS, 1.0F, 1.0F);

        BlockState placedState = blockToPlace.m_49966_();
        // Dust is spawned at 3, 2 and 1 blocks above the floor position as i goes from 0 to 2.
        for (int i = 0; i < 3; i++) { // awa 3 layers of dust, one for each air level
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, placedState),
                    floorPos.m_123341_() + 0.5, floorPos.m_123342_() + 3 - i, floorPos.m_123343_() + 0.5,
                    10, 0.3, 0.5, 0.3, 0);
        }

        animationIndex++;
    }

    /**
     * Discards any previous queue and callback, then queues every column on the square rings
     * startRadius to endRadius inclusive, ring by ring. Ring 0 is the center alone and ring r has
     * 8r columns, so rings 2 to 3 queue 16 + 24 = 40 columns.
     */
    public void expandArenaAnimated(int startRadius, int endRadius, Runnable onComplete) {
        this.onAnimationComplete = onComplete;
        this.animationQueue.clear();
        this.animationIndex = 0;

        int cx = centerPoint.m_123341_();
        int cz = centerPoint.m_123343_();
        int y = centerPoint.m_123342_() - 1;

        // awa awa Generate Ring-by-Ring UwU OwO
        for (int r = startRadius; r <= endRadius; r++) {
            for (int x = cx - r; x <= cx + r; x++) {
                for (int z = cz - r; z <= cz + r; z++) {
                    if (Math.abs(x - cx) == r || Math.abs(z - cz) == r) {
                        animationQueue.add(new BlockPos(x, y, z));
                    }
                }
            }
        }

        // An empty range, for example startRadius above endRadius, runs the callback at once and
        // never sets isAnimating.
        if (animationQueue.isEmpty()) {
            if (onComplete != null)
                onComplete.run();
            return;
        }

        // awa Calibrate speed: aiming for ~10 seconds (200 ticks) for the whole expansion
        this.animationPeriod = Math.max(1, 200 / animationQueue.size());
        this.animationTimer = 0;
        this.isAnimating = true;
    }

    /**
     * Clears mines, dug holes and the turn index, and refills the budget of every player already
     * added. Blocks in the world and blockedPositions are left unchanged.
     */
    public void setupRound(int round) {
        this.currentRound = round;

        // awa Escalation: size 3, 5, 7, 9 (max). Diameter increases by 2 per round.
        this.boardSize = 3 + (round - 1) * 2;
        if (this.boardSize > 9)
            this.boardSize = 9;

        // awa Mines: 2, 3, 4... up to 7
        this.minesPerPlayer = Math.min(7, 1 + round);

        this.mines.clear();
        this.dugBlocks.clear();
        this.currentTurnIndex = 0;

        // A player added after this call has no entry, so getMinesToPlant returns 0 until the next
        // setupRound.
        for (UUID uuid : players.keySet()) {
            minesToPlant.put(uuid, minesPerPlayer);
        }

        updateBounds();
    }

    /**
     * Uses the same boardSize / 2 radius as isInArena, so size 7 puts the corners three blocks
     * either side of the center.
     */
    public void updateBounds() {
        int radius = boardSize / 2;
        this.minPoint = this.centerPoint.m_7918_(-radius, 0, -radius);
        this.maxPoint = this.centerPoint.m_7918_(radius, 0, radius);
    }

    /**
     * Builds rings 0 through radius + 1 in one call, with the last ring as border, so a size-3
     * board covers a 5 by 5 square of 25 columns. A new Random is created on each call.
     */
    public void buildArena() {
        int radius = boardSize / 2;
        int borderRadius = radius + 1;
        int y = centerPoint.m_123342_() - 1;

        Random random = new Random();

        for (int r = 0; r <= borderRadius; r++) {
            buildRing(y, r, random);
        }
    }

    /**
     * Does the same per-column work as an animation step, but at once for every column on ring r:
     * snapshot, floor or border block, three cleared layers and a 15% Piedritas chance on playable
     * columns. No sound or particles are played here.
     */
    private void buildRing(int y, int r, Random random) {
        int cx = centerPoint.m_123341_();
        int cz = centerPoint.m_123343_();

        int playableRadius = boardSize / 2;

        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                if (Math.abs(x - cx) == r || Math.abs(z - cz) == r) {
                    boolean isBorder = r > playableRadius;

                    BlockPos floorPos = new BlockPos(x, y, z);

                    // awa Solo guardar si NO tenemos ya un backup inicial (seguro)
                    if (!originalBlocks.containsKey(floorPos)) {
                        originalBlocks.put(floorPos, level.m_8055_(floorPos));
                    }

                    Block block = isBorder ? borderMaterial : (random.nextBoolean() ? floorMaterial1 : floorMaterial2);

                    level.m_7731_(floorPos, block.m_49966_(), 3);

                    boolean placePiedritas = !isBorder && random.nextDouble() < 0.15;
                    for (int i = 1; i <= 3; i++) {
                        BlockPos airPos = floorPos.m_6630_(i);
                        if (!originalBlocks.containsKey(airPos)) {
                            originalBlocks.put(airPos, level.m_8055_(airPos));
                        }

                        if (!placePiedritas || i != 1)
                            level.m_7731_(airPos, Blocks.f_50016_.m_49966_(), 3);
                    }

                    if (placePiedritas) {
                        BlockPos piedritasPos = floorPos.m_6630_(1);
                        level.m_7731_(piedritasPos, ModBlocks.PIEDRITAS.get().m_49966_(), 3);
                        blockedPositions.add(floorPos);
                        blockedPositions.add(piedritasPos);
                    }
                }
            }
        }
    }

    /**
     * Restores first, then clears. Afterwards it rebuilds the round-1 3x3 arena, which snapshots
     * the freshly restored blocks into the now-empty originalBlocks. state, timerSeconds,
     * hudPlayerOrder, pending detonations and materials are left as they are.
     */
    public void reset() {
        // Stopping the animation first keeps a later tick from placing queued blocks over the
        // restored world.
        isAnimating = false;
        animationQueue.clear();
        animationIndex = 0;
        onAnimationComplete = null;

        for (Map.Entry<BlockPos, BlockState> entry : originalBlocks.entrySet()) {
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        originalBlocks.clear();
        mines.clear();
        dugBlocks.clear();
        blockedPositions.clear();
        players.clear();
        playerOrder.clear();
        minesToPlant.clear();
        currentTurnIndex = 0;
        isGameRunning = false;
        currentRound = 1;
        boardSize = 3;

        updateBounds(); // awa update bounds for default boardSize
        buildArena();
    }

    /**
     * Same teardown as reset but without rebuilding. Round, board size, turn index and the running
     * flag keep their values, and every snapshotted position gets its saved state back.
     */
    public void destroy() {
        isAnimating = false;
        animationQueue.clear();
        animationIndex = 0;
        onAnimationComplete = null;

        for (Map.Entry<BlockPos, BlockState> entry : originalBlocks.entrySet()) {
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        originalBlocks.clear();
        mines.clear();
        dugBlocks.clear();
        blockedPositions.clear();
        players.clear();
        playerOrder.clear();
        minesToPlant.clear();
    }

    /**
     * The shovel is always given. Mines are given only when the remaining budget is positive, as
     * one stack of that size, so a round-2 player who has already planted once gets 2.
     */
    public void giveItems(ServerPlayer player) {
        player.m_150109_().m_6211_(); // awa ensure inventory is clean uwu

        ItemStack shovel = new ItemStack(Items.f_42389_);
        shovel.m_41714_(
                Component.m_237113_("Pala de Cavar").m_130940_(ChatFormatting.AQUA));
        shovel.m_41784_().m_128379_("Unbreakable", true); // awa Direct NBT UwU

        int amount = getMinesToPlant(player.m_20148_());
        if (amount > 0) { // awa only give mines if the player can actually plant them in this round owo
            ItemStack tnt = new ItemStack(Items.f_41996_, amount);
            tnt.m_41714_(Component.m_237113_("Mina Explosiva")
                    .m_130940_(ChatFormatting.RED));
            player.m_150109_().m_36054_(tnt);
        }

        player.m_150109_().m_36054_(shovel);

        // OwO: ensure player is in survival so they can interact/dig
        player.m_143403_(GameType.SURVIVAL);
        player.f_36096_.m_38946_(); // sync inventory
    }

    public String getId() {
        return id;
    }

    public BlockPos getCenterPoint() {
        return centerPoint;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }

    public void setGameRunning(boolean running) {
        this.isGameRunning = running;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public int getBoardSize() {
        return boardSize;
    }

    public int getMinesToPlant(UUID uuid) {
        return minesToPlant.getOrDefault(uuid, 0);
    }

    /**
     * There is no lower bound: a UUID with no entry becomes -1, and giveItems then hands out no
     * mines because it needs a positive count.
     */
    public void decrementMinesToPlant(UUID uuid) {
        minesToPlant.put(uuid, getMinesToPlant(uuid) - 1);
    }

    /**
     * Adding the same UUID twice replaces its PlayerData but appends a second entry to
     * playerOrder.
     */
    public void addPlayer(UUID uuid) {
        players.put(uuid, new PlayerData(uuid));
        playerOrder.add(uuid);
    }

    /**
     * Keeps the turn on the same player when someone earlier leaves: with order A, B, C at index
     * 2, removing A moves the index to 1, still C. Removing the current player hands the turn to
     * the one after, and an index past the end wraps to 0.
     */
    public void removePlayer(UUID uuid) {
        players.remove(uuid);
        int index = playerOrder.indexOf(uuid);
        playerOrder.remove(uuid);
        if (index >= 0 && index < currentTurnIndex) currentTurnIndex--;
        if (currentTurnIndex >= playerOrder.size()) currentTurnIndex = 0;
    }

    public boolean hasPlayer(UUID uuid) {
        return players.containsKey(uuid);
    }

    public Set<UUID> getPlayerUUIDs() {
        return players.keySet();
    }

    public List<UUID> getPlayerOrder() {
        return playerOrder;
    }

    public List<UUID> getHudPlayerOrder() {
        return hudPlayerOrder;
    }

    public void setHudPlayerOrder(List<UUID> order) {
        this.hudPlayerOrder.clear();
        this.hudPlayerOrder.addAll(order);
    }

    /**
     * Moves the player to the front without touching currentTurnIndex, so the index now points at
     * whoever sits in that slot; unknown UUIDs are ignored.
     */
    public void setFirstPlanter(UUID uuid) {
        if (playerOrder.contains(uuid)) {
            playerOrder.remove(uuid);
            playerOrder.add(0, uuid);
        }
    }

    /**
     * An empty order gives null; otherwise currentTurnIndex is used as it stands.
     */
    public UUID getCurrentPlayer() {
        if (playerOrder.isEmpty())
            return null;
        return playerOrder.get(currentTurnIndex);
    }

    public void nextTurn() {
        if (playerOrder.isEmpty())
            return;
        currentTurnIndex = (currentTurnIndex + 1) % playerOrder.size();
    }

    /**
     * The Piedritas check reads the block above from the world, not from blockedPositions. The
     * position is not checked against the board here, and adding it twice has no further effect
     * because mines is a set.
     */
    public boolean addMine(BlockPos pos) {
        // awa Check if there is a Piedritas block above
        BlockPos piedritasPos = pos.m_6630_(1);
        if (level.m_8055_(piedritasPos).m_60734_() == ModBlocks.PIEDRITAS.get()) {
            return false;
        }
        mines.add(pos);
        return true;
    }

    public boolean isMine(BlockPos pos) {
        return mines.contains(pos);
    }

    public Set<BlockPos> getMines() {
        return mines;
    }

    public boolean addDugBlock(BlockPos pos) {
        // awa Check if there is a Piedritas block above
        BlockPos piedritasPos = pos.m_6630_(1);
        if (level.m_8055_(piedritasPos).m_60734_() == ModBlocks.PIEDRITAS.get()) {
            return false;
        }
        dugBlocks.add(pos);
        return true;
    }

    public boolean isDug(BlockPos pos) {
        return dugBlocks.contains(pos);
    }

    /**
     * Only playable floor positions count: the border ring at radius + 1 and anything at another
     * height return false. A size-5 board accepts x and z offsets of up to 2.
     */
    public boolean isInArena(BlockPos pos) {
        // awa uwu Check if the position matches the playable plane floor (y-1)
        if (pos.m_123342_() != centerPoint.m_123342_() - 1)
            return false;

        // awa Horizontal check (centered on centerPoint)
        int radius = boardSize / 2;
        int cx = centerPoint.m_123341_();
        int cz = centerPoint.m_123343_();
        return Math.abs(pos.m_123341_() - cx) <= radius && Math.abs(pos.m_123343_() - cz) <= radius;
    }

    /**
     * Scans the playable square row by row and stops at the first floor position that is neither
     * mined, dug nor blocked. A size-9 board checks at most 81 positions.
     */
    public boolean hasSafeSpotsLeft() {
        int y = centerPoint.m_123342_() - 1;
        int radius = boardSize / 2;
        int cx = centerPoint.m_123341_();
        int cz = centerPoint.m_123343_();

        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                BlockPos pos = new BlockPos(x, y, z);
                // awa Safe spot = no mine AND no dug hole (awa and no Piedritas)
                if (!isMine(pos) && !isDug(pos) && !blockedPositions.contains(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setFloorMaterial1(Block b) {
        this.floorMaterial1 = b;
    }

    public void setFloorMaterial2(Block b) {
        this.floorMaterial2 = b;
    }

    public void setBorderMaterial(Block b) {
        this.borderMaterial = b;
    }

    public Block getFloorMaterial1() {
        return floorMaterial1;
    }

    public Block getFloorMaterial2() {
        return floorMaterial2;
    }

    public Block getBorderMaterial() {
        return borderMaterial;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter what reset and destroy write
     * back.
     */
    public Map<BlockPos, BlockState> getOriginalBlocks() {
        return originalBlocks;
    }

    public GameManager.GameState getState() {
        return state;
    }

    public void setState(GameManager.GameState state) {
        this.state = state;
    }

    public int getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    public String getCurrentTurnName() {
        return currentTurnName;
    }

    public void setCurrentTurnName(String currentTurnName) {
        this.currentTurnName = currentTurnName;
    }

    public List<BlockPos> getPendingDetonations() {
        return pendingDetonations;
    }

    public void setPendingDetonations(List<BlockPos> list) {
        this.pendingDetonations = list;
    }

    public int getDetonationTickCounter() {
        return detonationTickCounter;
    }

    public void setDetonationTickCounter(int tick) {
        this.detonationTickCounter = tick;
    }

    public UUID getPendingDetonationWinner() {
        return pendingDetonationWinner;
    }

    public void setPendingDetonationWinner(UUID uuid) {
        this.pendingDetonationWinner = uuid;
    }

    /**
     * An unknown UUID leaves the turn unchanged; if the UUID appears twice, the first occurrence
     * wins.
     */
    public void setCurrentPlayer(UUID uuid) {
        int index = playerOrder.indexOf(uuid);
        if (index != -1)
            currentTurnIndex = index;
    }
}
