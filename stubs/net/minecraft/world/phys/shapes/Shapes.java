// Stand-in of Minecraft 1.20.1's Shapes, for the stand-in host in stubs/.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {}

    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        List<AABB> all = new ArrayList<>(a.boxes);
        // This only appends boxes, while Minecraft merges the union into voxels.
        all.addAll(b.boxes);
        return new VoxelShape(all);
    }
}
