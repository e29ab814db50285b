package com.velsaza.mines.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Client-side state for tracking active planting mode.
 */
public class ClientPlantingState {
    /**
     * A single static state shared by the whole client.
     */
    private static boolean isPlanting = false;
    private static BlockPos arenaCenter = BlockPos.f_121853_;
    private static int arenaRadius = 0;
    private static Set<BlockPos> existingMines = new HashSet<>();
    private static Set<BlockPos> blockedPositions = new HashSet<>();

    /**
     * Sets the current planting state.
     */
    public static void setPlantingState(BlockPos center, int radius, Set<BlockPos> mines, Set<BlockPos> blocked) {
        isPlanting = true;
        arenaCenter = center;
        arenaRadius = radius;
        // Copies the sets, so later changes to the caller's sets do not affect this state. addMine
        // also never writes back to them.
        existingMines = new HashSet<>(mines);
        blockedPositions = new HashSet<>(blocked);
    }

    /**
     * Clears the planting state.
     */
    public static void clearPlantingState() {
        isPlanting = false;
        arenaCenter = BlockPos.f_121853_;
        arenaRadius = 0;
        // Clears the copies owned here in place.
        existingMines.clear();
        blockedPositions.clear();
    }

    /**
     * Adds a mine position to existing mines.
     */
    public static void addMine(BlockPos pos) {
        existingMines.add(pos);
    }

    /**
     * @return true if planting mode is active
     */
    public static boolean isPlanting() {
        return isPlanting;
    }

    /**
     * @return the arena center position
     */
    public static BlockPos getArenaCenter() {
        return arenaCenter;
    }

    /**
     * @return the arena radius
     */
    public static int getArenaRadius() {
        return arenaRadius;
    }

    /**
     * Checks if there's already a mine at this position.
     */
    public static boolean hasMineAt(BlockPos pos) {
        return existingMines.contains(pos);
    }

    /**
     * Checks if this position is blocked.
     */
    public static boolean isBlocked(BlockPos pos) {
        return blockedPositions.contains(pos);
    }

    /**
     * Validates that a position is within the arena bounds.
     * The position must lie exactly on the arena floor layer, one block below the center.
     */
    public static boolean isInArena(BlockPos pos) {
        // A radius of 0 counts as no arena, so even the center column is rejected.
        if (arenaCenter == null || arenaRadius == 0) return false;
        
        // Arena floor is one block below the center
        int arenaY = arenaCenter.m_123342_() - 1;
        
        // Check if position is at the correct Y level
        if (pos.m_123342_() != arenaY) return false;
        
        // The bounds form a square, not a circle. A radius of 3 allows a 7x7 floor, corners
        // included.
        int dx = Math.abs(pos.m_123341_() - arenaCenter.m_123341_());
        int dz = Math.abs(pos.m_123343_() - arenaCenter.m_123343_());
        return dx <= arenaRadius && dz <= arenaRadius;
    }

    /**
     * Validates if a position is valid for planting a mine.
     */
    public static boolean isValidPlantPosition(BlockPos pos) {
        // Rejects positions outside the floor, already mined, or blocked.
        return isInArena(pos) && !hasMineAt(pos) && !isBlocked(pos);
    }
}
