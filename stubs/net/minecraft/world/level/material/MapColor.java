// Stand-in of Minecraft 1.20.1's MapColor, for the stand-in host in stubs/.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283808_ = new MapColor();
}
