package com.velsaza.mines;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Piedritas: loose stones that the arena scatters on its floor. A floor cell with Piedritas above it
 * can neither hold a mine nor be dug.
 */
public class PiedritasBlock extends Block {
    public PiedritasBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
