// Stand-in for Minecraft 1.20.1, not the real class; see README.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

/** Each pose is a translation then a scale per axis: {tx, ty, tz, sx, sy, sz}. */
public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[] { 0, 0, 0, 1, 1, 1 });
    }

    public void m_85836_() { poses.push(poses.peek().clone()); }
    public void m_85849_() { poses.pop(); }
    public void m_252880_(float x, float y, float z) { m_85837_(x, y, z); }

    public void m_85837_(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += pose[3] * x;
        pose[1] += pose[4] * y;
        pose[2] += pose[5] * z;
    }

    public void m_85841_(float x, float y, float z) {
        double[] pose = poses.peek();
        pose[3] *= x;
        pose[4] *= y;
        pose[5] *= z;
    }

    public Vec3 transform(double x, double y, double z) {
        double[] pose = poses.peek();
        return new Vec3(pose[0] + pose[3] * x, pose[1] + pose[4] * y, pose[2] + pose[5] * z);
    }
}
