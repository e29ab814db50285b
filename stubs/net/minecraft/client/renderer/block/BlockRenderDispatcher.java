// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

/** Every block model is the top face of a unit cube, white. */
public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay,
            ModelData modelData, RenderType renderType) {
        // The state is never read, so even an invisible block gives four vertices, while the game
        // draws nothing for an invisible render shape.
        VertexConsumer consumer = buffers.m_6299_(renderType);
        for (double[] corner : new double[][] { { 0, 1, 0 }, { 0, 1, 1 }, { 1, 1, 1 }, { 1, 1, 0 } }) {
            Vec3 vertex = poseStack.transform(corner[0], corner[1], corner[2]);
            consumer.m_5483_(vertex.f_82479_, vertex.f_82480_, vertex.f_82481_).m_6122_(255, 255, 255, 255).m_7421_((float) corner[0], (float) corner[2])
                    .m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16).m_7120_(packedLight & 0xFFFF, packedLight >> 16).m_5601_(0, 1, 0).m_5752_();
        }
    }
}
