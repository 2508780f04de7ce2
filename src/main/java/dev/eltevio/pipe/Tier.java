package dev.eltevio.pipe;

import dev.eltevio.PipeConfig;

/** All pipe tiers. The d* fields are the defaults; current values come from PipeConfig. */
public enum Tier {
    //              id         range  items  tick  fluid  energy    speed  color
    NONE    ("none",     32,     4,  20,     50,     256,     0.16f, 0xFFB8C4C8),
    BASIC   ("basic",    64,     8,  15,    200,    1024,     0.22f, 0xFFD9824B),
    IMPROVED("improved", 128,    16, 10,    500,    4096,     0.30f, 0xFFD8D8D8),
    ADVANCED("advanced", 256,    32,  5,   1000,   16384,     0.42f, 0xFFF2C744),
    ELITE   ("elite",    512,    64,  2,   4000,   65536,     0.60f, 0xFF5FE3D6),
    ULTIMATE("ultimate", 1024,  128,  1,  16000,  262144,     0.85f, 0xFF6E5A6E),
    /**
     * A configured range of 0 or less is mapped by range() to Integer.MAX_VALUE; the MAX_VALUE
     * item, fluid and energy values print as ∞ through UpgradeItem.num.
     */
    INFINITE("infinite", 0, Integer.MAX_VALUE, 1, Integer.MAX_VALUE, Integer.MAX_VALUE, 1.30f, 0xFFC77DFF);

    private final String id;
    // Default values. Current values: PipeConfig.
    public final int dRange, dItems, dItemTicks, dFluid, dEnergy;
    public final float speed;
    public final int color;

    /**
     * Argument order must match the column header above. Swapping two int columns still compiles
     * but silently mixes up the stats.
     */
    Tier(String id, int dRange, int dItems, int dItemTicks, int dFluid, int dEnergy, float speed, int color) {
        this.id = id; this.dRange = dRange; this.dItems = dItems; this.dItemTicks = dItemTicks;
        this.dFluid = dFluid; this.dEnergy = dEnergy; this.speed = speed; this.color = color;
    }

    public String id() { return id; }
    // A configured range of 0 or less means unlimited.
    public int range() { int v = PipeConfig.range(this); return v <= 0 ? Integer.MAX_VALUE : v; }
    public int items() { return PipeConfig.items(this); }
    public int itemTicks() { return PipeConfig.itemTicks(this); }
    public int fluid() { return PipeConfig.fluid(this); }
    public int energy() { return PipeConfig.energy(this); }
}
