// Stand-in of Minecraft 1.20.1's MultiBufferSource, for the stand-in host in stubs/; BufferSource
// records every vertex drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One recorded vertex: its position after the pose, colour, texture coordinates and light. */
    record Vertex(RenderType type, Vector3f pos, float r, float g, float b, float a, float u, float v, int light) {}

    class BufferSource implements MultiBufferSource {
        public final List<Vertex> vertices = new ArrayList<>();

        /**
         * A fresh consumer each call, all appending to one list; no batching or flushing as in
         * Minecraft.
         */
        @Override public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                Vector3f pos;
                float r, g, b, a, u, v;
                int light;

                public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { pos = m.transformPosition(new Vector3f(x, y, z)); return this; }
                public VertexConsumer m_85950_(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
                public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
                public VertexConsumer m_85969_(int light) { this.light = light; return this; }
                // Normals are dropped unrecorded.
                public VertexConsumer m_252939_(Matrix3f n, float x, float y, float z) { return this; }
                public void m_5752_() { vertices.add(new Vertex(type, pos, r, g, b, a, u, v, light)); }
            };
        }
    }
}
