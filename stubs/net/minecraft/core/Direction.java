// Stand-in of Minecraft 1.20.1's Direction, for the stand-in host in stubs/.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122411_() { return ordinal(); }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public Vec3i m_122436_() { return new Vec3i(dx, dy, dz); }
    @Override public String m_7912_() { return name().toLowerCase(); }

    public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }

    public static Direction m_122378_(int x, int y, int z) {
        for (Direction d : values()) if (d.dx == x && d.dy == y && d.dz == z) return d;
        return null;
    }
}
