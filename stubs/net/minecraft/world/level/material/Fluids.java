// Stand-in of Minecraft 1.20.1's Fluids, for the stand-in host in stubs/.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}

    public static final Fluid f_76191_ = new Fluid("empty", "block/white_concrete", 0xFFFFFFFF);
    public static final Fluid f_76193_ = new Fluid("water", "block/water_still", 0xFF3F76E4);
    public static final Fluid f_76195_ = new Fluid("lava", "block/lava_still", 0xFFFFFFFF);
}
