// Stand-in of Minecraft 1.20.1's PoseStack, for the stand-in host in stubs/: a stack of joml
// matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }
    public void m_85849_() { stack.pop(); }
    public Pose m_85850_() { return last(); }
    private Pose last() { return stack.peek(); }

    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /**
     * Only the pose matrix is scaled and the normal matrix is left unchanged, unlike Minecraft's
     * PoseStack, where scaling also adjusts the normal matrix.
     */
    public void m_85841_(float x, float y, float z) { last().pose.scale(x, y, z); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
