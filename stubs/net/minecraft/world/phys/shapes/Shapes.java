// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public class Shapes {
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        List<double[]> boxes = new ArrayList<>(first.boxes);
        for (VoxelShape shape : others) boxes.addAll(shape.boxes);
        return new VoxelShape(boxes);
    }
}
