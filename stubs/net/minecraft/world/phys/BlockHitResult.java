// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    public BlockHitResult(Vec3 location, BlockPos pos) {
        this(location, pos, false);
    }

    /**
     * Minecraft's miss takes a direction and a position; this derives the position from location.
     */
    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, BlockPos.containing(location.f_82479_, location.f_82480_, location.f_82481_), true);
    }

    public BlockPos m_82425_() { return pos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
