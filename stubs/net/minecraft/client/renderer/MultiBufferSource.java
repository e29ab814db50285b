// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Buffers the vertices it receives and draws them, as lines of text, on endBatch. */
    class BufferSource implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();
        private final List<String> pending = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                private String position = "";
                private String colour = "";

                public VertexConsumer m_5483_(double x, double y, double z) { position = String.format("%.2f,%.2f,%.2f", x, y, z); return this; }
                public VertexConsumer m_6122_(int r, int g, int b, int a) { colour = r + "," + g + "," + b + "," + a; return this; }
                public VertexConsumer m_7421_(float u, float v) { return this; }
                public VertexConsumer m_7122_(int u, int v) { return this; }
                public VertexConsumer m_7120_(int u, int v) { return this; }
                public VertexConsumer m_5601_(float x, float y, float z) { return this; }
                public void m_5752_() { pending.add("vertex " + position + " colour " + colour); }
                // defaultColor has no effect here, and the uv, overlay, light and normal calls
                // above are dropped.
                public void m_7404_(int r, int g, int b, int a) { }
                public void m_141991_() { }
            };
        }

        public void m_109911_() {
            drawn.addAll(pending);
            pending.clear();
        }
    }
}
