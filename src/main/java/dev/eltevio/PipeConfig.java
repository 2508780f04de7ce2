/*
 * Defines the tunable pipe numbers as a Forge config spec, built once in the static initializer.
 * Under "tiers" there is one subsection per tier id, each with five bounded integers, and a
 * "visuals" section holds one boolean. The public accessors read the live value for a tier. When a
 * read throws, for example before the config has loaded, they return the default stored on that
 * Tier.
 */
package dev.eltevio;

import dev.eltevio.pipe.Tier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/** All pipe numbers a modpack may tune, grouped per pipe tier. */
public final class PipeConfig {

    public static final ForgeConfigSpec SPEC;

    static final Map<Tier, ForgeConfigSpec.IntValue> RANGE = new EnumMap<>(Tier.class);
    static final Map<Tier, ForgeConfigSpec.IntValue> ITEMS = new EnumMap<>(Tier.class);
    static final Map<Tier, ForgeConfigSpec.IntValue> ITEM_TICKS = new EnumMap<>(Tier.class);
    static final Map<Tier, ForgeConfigSpec.IntValue> FLUID = new EnumMap<>(Tier.class);
    static final Map<Tier, ForgeConfigSpec.IntValue> ENERGY = new EnumMap<>(Tier.class);

    /** Client-side switch for showing pipe contents. */
    public static final ForgeConfigSpec.BooleanValue SHOW_CONTENTS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("What a pipe side can do with each upgrade. 'none' is a side without an upgrade.",
                "range: how many pipes a side can send through (0 = unlimited)",
                "items / itemTicks: how many items it moves, and how often (in ticks; 20 ticks = 1 second)",
                "fluid: millibuckets per tick; energy: FE per tick")
         .push("tiers");
        for (Tier tier : Tier.values()) {
            // Pushing the tier id gives keys such as tiers.<id>.items, so each tier is tuned on
            // its own.
            b.push(tier.id());
            // Only range allows 0, which means unlimited. The other values must be at least 1.
            RANGE.put(tier, b.defineInRange("range", tier.dRange, 0, 1_000_000));
            ITEMS.put(tier, b.defineInRange("items", tier.dItems, 1, Integer.MAX_VALUE));
            // The cap of 1200 ticks is one minute at 20 ticks per second.
            ITEM_TICKS.put(tier, b.defineInRange("itemTicks", tier.dItemTicks, 1, 1200));
            FLUID.put(tier, b.defineInRange("fluid", tier.dFluid, 1, Integer.MAX_VALUE));
            ENERGY.put(tier, b.defineInRange("energy", tier.dEnergy, 1, Integer.MAX_VALUE));
            b.pop();
        }
        // Closes the "tiers" section. Without it, "visuals" would nest inside tiers.
        b.pop();

        b.push("visuals");
        SHOW_CONTENTS = b.comment(
                "Show items, fluids and energy moving through the glass (client side).")
                .define("showContents", true);
        b.pop();

        // Must run after every define call; values defined after build would not be part of SPEC.
        SPEC = b.build();
    }

    private PipeConfig() {}

    /**
     * A missing map entry throws a NullPointerException, which the catch also turns into the
     * fallback. The loop above fills all tiers, though.
     */
    static int get(Map<Tier, ForgeConfigSpec.IntValue> m, Tier tier, int fallback) {
        try {
            return m.get(tier).get();
        } catch (Throwable t) { // value not available; use the tier's default
            return fallback;
        }
    }

    public static int range(Tier tier) { return get(RANGE, tier, tier.dRange); }
    public static int items(Tier tier) { return get(ITEMS, tier, tier.dItems); }
    public static int itemTicks(Tier tier) { return get(ITEM_TICKS, tier, tier.dItemTicks); }
    public static int fluid(Tier tier) { return get(FLUID, tier, tier.dFluid); }
    public static int energy(Tier tier) { return get(ENERGY, tier, tier.dEnergy); }

    public static boolean showContents() {
        try {
            return SHOW_CONTENTS.get();
        } catch (Throwable t) {
            // Matches the default given to define, so visuals stay on until the config says
            // otherwise.
            return true;
        }
    }
}
