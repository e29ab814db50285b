// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    /** Walks the ray in small steps and gives the first block that is not air, or a miss at the end. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 step = context.getTo().m_82549_(from.m_82490_(-1));
        int steps = 1000;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(step.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_8055_(pos).m_60713_(Blocks.f_50016_)) return new BlockHitResult(point, pos);
        }
        return BlockHitResult.miss(context.getTo());
    }
}
