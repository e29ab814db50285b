// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.phys.shapes;

import java.util.List;

/** Boxes as {minX, minY, minZ, maxX, maxY, maxZ} in block units. */
public class VoxelShape {
    public final List<double[]> boxes;

    public VoxelShape(List<double[]> boxes) {
        this.boxes = boxes;
    }
}
