/*
 * Draws a shrunken, bobbing, colour-tinted preview block one block above the block the player is
 * aiming at, while client planting mode is on. onRenderLevel runs for each level-render stage
 * event and stops unless the stage, the planting state, the held item and a block ray hit all
 * pass. It then hands the hit position and ClientPlantingState's validity verdict to
 * renderGhostTntBlock. That method places the model relative to the camera and renders it through
 * TintedBufferSource. TintedBufferSource sends every buffer request to one render type and wraps
 * it in TintedVertexConsumer, which tints vertex colours green for a valid spot or red for an
 * invalid one, at a fixed partial alpha.
 */
package com.velsaza.mines.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.data.ModelData;

public class TntPreviewRenderer {

    /**
     * Edge length of the preview relative to a full block; 0.6 leaves a 0.2-block margin on each
     * horizontal side of the cell.
     */
    private static final float BLOCK_SCALE = 0.6f;

    public static void onRenderLevel(RenderLevelStageEvent event) {

        // The event fires for several stages, so drawing only in this one emits the preview at
        // most once per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
            return;

        if (!ClientPlantingState.isPlanting())
            return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The level is needed below for the ray cast, so a missing level stops rendering just like
        // a missing player.
        if (player == null || mc.f_91073_ == null)
            return;

        // The preview only shows when one of the two stacks read from the player holds
        // Items.f_41996_.
        if (player.m_21205_().m_41720_() != Items.f_41996_ && player.m_21206_().m_41720_() != Items.f_41996_)
            return;

        // Both vectors use the partial tick so the ray follows the view between ticks instead of
        // jumping once per tick.
        Vec3 eyePos = player.m_20299_(event.getPartialTick());
        Vec3 lookVec = player.m_20252_(event.getPartialTick());
        // The ray's end point is built from the eye position and the look vector with a factor of
        // 5.0, which limits how far away a target can be picked.
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(5.0));

        // OUTLINE shapes and Fluid.NONE make the ray stop at block outlines and ignore fluids.
        ClipContext clipContext = new ClipContext(
                eyePos,
                endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player);

        BlockHitResult hitResult = mc.f_91073_.m_45547_(clipContext);
        // If the ray reaches endPos without hitting a block, nothing is drawn.
        if (hitResult.m_6662_() != HitResult.Type.BLOCK)
            return;

        BlockPos targetPos = hitResult.m_82425_();
        // Validity is checked for the hit block itself, while the preview is drawn one block above
        // it.
        boolean isValid = ClientPlantingState.isValidPlantPosition(targetPos);

        renderGhostTntBlock(event.getPoseStack(), mc, targetPos, isValid, event.getPartialTick());
    }

    private static void renderGhostTntBlock(PoseStack poseStack, Minecraft mc, BlockPos pos, boolean isValid,
            float partialTick) {
        // The position is made relative to the camera because the event's pose stack is in
        // camera-relative space at this stage.
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        // Paired with the call at the end of this method so the transforms below do not carry over
        // into later rendering.
        poseStack.m_85836_();

        double x = pos.m_123341_() - cameraPos.f_82479_;
        // The +1 lifts the preview so it sits on top of the targeted block.
        double y = pos.m_123342_() + 1 - cameraPos.f_82480_;
        double z = pos.m_123343_() - cameraPos.f_82481_;

        // The code moves to the horizontal centre, scales, then moves back half a unit in scaled
        // space. The block therefore shrinks toward the centre of its footprint while its base
        // stays at y; with 0.6 it spans 0.2 to 0.8 of the cell in x and z.
        poseStack.m_85837_(x + 0.5, y, z + 0.5);

        poseStack.m_85841_(BLOCK_SCALE, BLOCK_SCALE, BLOCK_SCALE);

        poseStack.m_85837_(-0.5, 0.0, -0.5);

        // Vertical bob with a 2000 ms period and 0.05 amplitude in scaled space: 500 ms into the
        // cycle, sin(pi/2)=1 gives 0.05, and at 1500 ms it gives -0.05.
        float bob = (float) Math.sin((System.currentTimeMillis() % 2000) / 2000.0 * Math.PI * 2.0) * 0.05f;
        poseStack.m_252880_(0.0F, bob, 0.0F);

        BlockState ghostState = Blocks.f_50077_.m_49966_();
        BlockRenderDispatcher blockRenderer = mc.m_91289_();

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        // The wrapper swaps every consumer the renderer asks for with a tinted one, and isValid
        // picks green or red.
        MultiBufferSource ghostBufferSource = new TintedBufferSource(bufferSource, isValid);

        try {
            blockRenderer.renderSingleBlock(
                    ghostState,
                    poseStack,
                    ghostBufferSource,
                    15728880, // full-bright lightmap
                    OverlayTexture.f_118083_,
                    ModelData.EMPTY,
                    RenderType.m_110466_());
        } catch (Exception e) {
        }

        // This sits outside the try, so it is reached even when the render call threw.
        bufferSource.m_109911_();

        poseStack.m_85849_();
    }

    /**
     * Hands the block renderer tinted consumers, all sharing the same isValid flag.
     */
    private static class TintedBufferSource implements MultiBufferSource {
        private final MultiBufferSource.BufferSource wrapped;
        private final boolean isValid;

        public TintedBufferSource(MultiBufferSource.BufferSource wrapped, boolean isValid) {
            this.wrapped = wrapped;
            this.isValid = isValid;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            // The requested render type is ignored and the fixed type also passed to
            // renderSingleBlock is used, so every part of the model goes to one buffer; each call
            // creates a new tinting wrapper.
            VertexConsumer original = wrapped.m_6299_(RenderType.m_110466_());
            return new TintedVertexConsumer(original, isValid);
        }
    }

    /**
     * Forwards every vertex call to the wrapped consumer and returns itself, so chained calls stay
     * on the wrapper; only the two colour methods change their arguments.
     */
    private static class TintedVertexConsumer implements VertexConsumer {
        private final VertexConsumer wrapped;
        private final float tintR, tintG, tintB, tintA;

        public TintedVertexConsumer(VertexConsumer wrapped, boolean isValid) {
            this.wrapped = wrapped;
            // The multipliers are (0.5, 1.0, 0.5) when valid, favouring green, and (1.0, 0.5, 0.5)
            // when invalid, favouring red; blue is 0.5 in both cases.
            this.tintR = isValid ? 0.5f : 1.0f;
            this.tintG = isValid ? 1.0f : 0.5f;
            this.tintB = isValid ? 0.5f : 0.5f;
            // Alpha is fixed rather than multiplied, so 255 * 0.6 gives 153 whatever alpha the
            // renderer supplies.
            this.tintA = 0.6f;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            wrapped.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Products are truncated: a white vertex (255,255,255,255) on a valid spot becomes
            // (127,255,127,153), since 255*0.5=127.5 truncates to 127.
            int newR = (int) (r * tintR);
            int newG = (int) (g * tintG);
            int newB = (int) (b * tintB);
            int newA = (int) (255 * tintA);
            wrapped.m_6122_(newR, newG, newB, newA);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            wrapped.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            wrapped.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            wrapped.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            wrapped.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            wrapped.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            // Applies the same tint as the chained colour method, with the same truncation and the
            // same fixed alpha of 153.
            wrapped.m_7404_((int) (r * tintR), (int) (g * tintG), (int) (b * tintB), (int) (255 * tintA));
        }

        @Override
        public void m_141991_() {
            wrapped.m_141991_();
        }
    }
}
