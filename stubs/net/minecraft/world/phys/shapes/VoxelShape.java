// Stand-in of Minecraft 1.20.1's VoxelShape, for the stand-in host in stubs/: a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public VoxelShape m_83296_() { return this; }
    public List<AABB> m_83299_() { return boxes; }

    public AABB m_83215_() {
        // An empty shape gives the unit cube here, while Minecraft throws.
        double[] b = {1, 1, 1, 0, 0, 0};
        for (AABB a : boxes) {
            b[0] = Math.min(b[0], a.f_82288_); b[1] = Math.min(b[1], a.f_82289_); b[2] = Math.min(b[2], a.f_82290_);
            b[3] = Math.max(b[3], a.f_82291_); b[4] = Math.max(b[4], a.f_82292_); b[5] = Math.max(b[5], a.f_82293_);
        }
        return new AABB(b[0], b[1], b[2], b[3], b[4], b[5]);
    }
}
