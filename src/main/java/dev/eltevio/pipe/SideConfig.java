package dev.eltevio.pipe;

import net.minecraft.nbt.CompoundTag;

/** Configuration of one side of one pipe: what it carries, its mode, redstone policy and distribution.
 *  The {@code disabled} flag (no arm there) is set by the wrench and saved alongside. */
public final class SideConfig {

    /** The kinds of things a pipe moves. */
    public enum Kind {
        /**
         * Each kind has a fixed key string.
         */
        ITEM("items"), FLUID("fluids"), ENERGY("energy"), CHEMICAL("chemicals");

        public final String key;

        Kind(String key) { this.key = key; }
    }

    public enum Mode { DELIVER, PULL, OFF }

    public boolean disabled;

    /** What the side admits: everything, or a single kind. */
    public enum Carries {
        /**
         * UNIVERSAL has no kind, so includes() is true for every kind.
         */
        UNIVERSAL(null), ITEM(Kind.ITEM), FLUID(Kind.FLUID), ENERGY(Kind.ENERGY), CHEMICAL(Kind.CHEMICAL);

        public final Kind kind;

        Carries(Kind kind) { this.kind = kind; }

        public boolean includes(Kind k) { return kind == null || kind == k; }
    }
    public Carries carries = Carries.UNIVERSAL;

    public Mode mode = Mode.DELIVER;

    public enum Redstone { ALWAYS, WITH_SIGNAL, WITHOUT_SIGNAL }
    public Redstone redstone = Redstone.ALWAYS;

    /** All kinds, in declaration order. */
    public static final Kind[] KINDS = Kind.values();

    /** The carries choices to offer: chemical only with Mekanism. */
    public static Carries[] shownCarries() {
        // The CHEMICAL choice is offered only when MekCompat.present().
        return MekCompat.present() ? Carries.values()
            : new Carries[]{Carries.UNIVERSAL, Carries.ITEM, Carries.FLUID, Carries.ENERGY};
    }

    /** Which of several sinks each kind of delivery goes to. */
    public enum Distribution { NEAREST, ROUND_ROBIN }
    public Distribution distribution = Distribution.NEAREST;

    /* Runtime state (not saved). */
    final int[] cooldown = new int[KINDS.length];
    /**
     * Indexed by Kind ordinal, one entry per kind.
     */
    final int[] next = new int[KINDS.length];
    int itemBudget, fluidBudget, energyBudget;
    long chemicalBudget;

    /** The mode as seen through the carries policy: a kind outside it does not move. */
    public Mode mode(Kind kind) { return carries.includes(kind) ? mode : Mode.OFF; }

    /** True if this side pulls any admitted kind; chemicals count only with Mekanism. */
    public boolean pulls() {
        if (mode != Mode.PULL) return false;
        for (Kind k : KINDS) if (carries.includes(k) && (k != Kind.CHEMICAL || MekCompat.present())) return true;
        return false;
    }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        // Written only when true; a missing "off" reads as false.
        if (disabled) t.m_128379_("off", true);
        // Enums are stored by ordinal, so reordering constants changes what saved data means.
        t.m_128344_("carries", (byte) carries.ordinal());
        t.m_128344_("mode", (byte) mode.ordinal());
        t.m_128344_("redstone", (byte) redstone.ordinal());
        t.m_128344_("dist", (byte) distribution.ordinal());
        return t;
    }

    void load(CompoundTag t) {
        disabled = t.m_128471_("off");
        // floorMod wraps out-of-range bytes: with 5 Carries values, 7 reads as FLUID and -1 as
        // CHEMICAL. A missing tag reads 0, the first constant.
        carries = Carries.values()[Math.floorMod(t.m_128445_("carries"), Carries.values().length)];
        mode = Mode.values()[Math.floorMod(t.m_128445_("mode"), Mode.values().length)];
        redstone = Redstone.values()[Math.floorMod(t.m_128445_("redstone"), Redstone.values().length)];
        distribution = Distribution.values()[Math.floorMod(t.m_128445_("dist"), Distribution.values().length)];
    }
}
