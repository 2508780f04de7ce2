package dev.eltevio.client;

import dev.eltevio.PipeConfig;
import dev.eltevio.net.FlowPacket;
import dev.eltevio.pipe.SideConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;

/** Client-only flow state: glowing segments plus items travelling through the pipe. */
public final class FlowVisuals {

    private FlowVisuals() {}

    /**
     * A polyline route. cum[i] is the distance from pts[0] to pts[i], so cum[0] stays 0.
     */
    static final class Travel {
        final Vec3[] pts;
        final float[] cum;
        final BlockPos[] cells; // network order, for per-block lookup
        final float total;
        final float start;
        final float speed;
        final ItemStack stack;
        final int seed;

        Travel(Vec3[] pts, BlockPos[] cells,
               ItemStack stack, float start, float minSpeed, int seed) {
            this.pts = pts;
            this.cells = cells;
            this.stack = stack;
            this.start = start;
            this.seed = seed;
            this.cum = new float[pts.length];
            float sum = 0;
            for (int i = 1; i < pts.length; i++) {
                sum += (float) pts[i].m_82554_(pts[i - 1]);
                cum[i] = sum;
            }
            // Example: a 20-block route with minSpeed 0.1 gets speed 0.25 per tick (80 ticks). A
            // 4-block route keeps 0.1 (40 ticks).
            this.total = sum;
            // The whole route never takes longer than 80 ticks.
            this.speed = Math.max(minSpeed, total / 80f);
        }
    }

    public static final class Seg {
        public final SideConfig.Kind kind;
        public final Direction in;
        public final Direction out;
        public float expiry;
        public float level;
        public float rate;
        public FluidStack fluid = FluidStack.EMPTY;
        public int tint = 0xFFFFFF;
        public ResourceLocation icon;

        Seg(SideConfig.Kind kind, Direction in, Direction out) {
            this.kind = kind;
            this.in = in;
            this.out = out;
        }

        /** 1.0 fresh, fading to 0 over 10 ticks after expiry. */
        public float strength(float now) {
            // Example: expiry 100 gives 1 up to now 100, 0.5 at now 105, and 0 from now 110.
            return Math.max(0f, Math.min(1f, (10f - elapsed(now, expiry)) / 10f));
        }
    }

    /** An item rendered mid-travel, located for a specific block. */
    public record Shown(ItemStack stack, Vec3 at,
                        Vec3 dir, int seed) {}

    private static final ArrayList<Travel> TRAVELS = new ArrayList<>();
    private static final HashMap<BlockPos, List<Seg>> SEGS = new HashMap<>();
    private static final HashMap<BlockPos, List<Shown>> INDEX = new HashMap<>();
    /**
     * NaN never equals any float, so setting it guarantees the next itemsAt call rebuilds.
     */
    private static float indexTime = Float.NaN;
    private static int seeds;

    /** Smooth tick clock. Wraps every ~13h so float precision stays usable. */
    public static float now(float pt) {
        var mc = Minecraft.m_91087_();
        // The partial tick is added after the modulo, so it is never wrapped away.
        return mc.f_91073_ == null ? 0f : (mc.f_91073_.m_46467_() % 1_000_000L) + pt;
    }

    /** Ticks from t to now on that clock; a t from before the last wrap counts from there. */
    static float elapsed(float now, float t) {
        float d = now - t;
        return d < -500_000f ? d + 1_000_000f : d;
    }

    private static Vec3 center(BlockPos p) {
        return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
    }

    private static Direction toward(BlockPos a, BlockPos b) {
        Direction d = Direction.m_122378_(b.m_123341_() - a.m_123341_(), b.m_123342_() - a.m_123342_(), b.m_123343_() - a.m_123343_());
        // A null lookup falls back to UP, so a Seg never gets a null side.
        return d == null ? Direction.UP : d;
    }

    public static void accept(FlowPacket pp) {
        var mc = Minecraft.m_91087_();
        // The packet is dropped with no level, an empty path, or contents hidden.
        if (mc.f_91073_ == null || pp.path.isEmpty() || !PipeConfig.showContents()) return;
        float now = now(mc.getPartialTick());
        var path = pp.path;
        int n = path.size();

        if (pp.kind == SideConfig.Kind.ITEM) {
            if (pp.item.m_41619_()) return;
            // n + 2 points: an entry point half a block along pp.from, each pipe centre, and an
            // exit point half a block along pp.to.
            var pts = new Vec3[n + 2];
            pts[0] = center(path.get(0)).m_82549_(Vec3.m_82528_(pp.from.m_122436_()).m_82490_(0.5));
            for (int i = 0; i < n; i++) pts[i + 1] = center(path.get(i));
            pts[n + 1] = center(path.get(n - 1)).m_82549_(Vec3.m_82528_(pp.to.m_122436_()).m_82490_(0.5));
            TRAVELS.add(new Travel(pts, path.toArray(new BlockPos[0]), pp.item, now, pp.speed, seeds++));
            // Keep only the newest 2000 travels.
            if (TRAVELS.size() > 2000) TRAVELS.subList(0, TRAVELS.size() - 2000).clear();
            indexTime = Float.NaN; // rebuild next render
            return;
        }

        for (int i = 0; i < n; i++) {
            BlockPos p = path.get(i);
            Direction in = i == 0 ? pp.from : toward(p, path.get(i - 1));
            Direction out = i == n - 1 ? pp.to : toward(p, path.get(i + 1));
            List<Seg> list = SEGS.computeIfAbsent(p.m_7949_(), k -> new ArrayList<>(2));
            Seg s = null;
            // Each block holds one Seg per kind and in/out pair. Repeat packets refresh it instead
            // of adding another.
            for (Seg c : list)
                if (c.kind == pp.kind && c.in == in && c.out == out) { s = c; break; }
            if (s == null) {
                s = new Seg(pp.kind, in, out);
                list.add(s);
            }
            // The segment stays at full strength for 14 ticks after the last packet, then fades
            // over 10 more.
            s.expiry = now + 14f;
            s.rate = pp.amount;
            if (pp.kind == SideConfig.Kind.CHEMICAL) {
                s.tint = pp.tint;
                s.icon = pp.icon;
                s.level = 1.0f;
            } else if (pp.kind == SideConfig.Kind.FLUID) {
                // Fill example: 1000 per tick gives 0.3 + 3.0 × 0.17 ≈ 0.81, and 0 gives the 0.3
                // floor.
                s.fluid = pp.fluid.copy();
                // Logarithmic fill level, kept between 30% and 92% of the bore.
                s.level = Math.max(0.3f, Math.min(0.92f, 0.3f + (float) Math.log10(1 + pp.amount) * 0.17f));
            } else {
                // Floor of 0.25. Reaches 1.0 only near amount 10^5.5, about 316,000.
                s.level = Math.max(0.25f, Math.min(1.0f, (float) Math.log10(1 + pp.amount) / 5.5f));
            }
        }
    }

    public static List<Seg> segs(BlockPos p) {
        List<Seg> s = SEGS.get(p);
        return s == null ? Collections.emptyList() : s;
    }

    /** True if this block has segments or travelling items to show. */
    public static boolean any(BlockPos p) {
        // INDEX reflects the last rebuild, so item presence lags until itemsAt is called with a
        // new time.
        return SEGS.containsKey(p) || INDEX.containsKey(p);
    }

    public static List<Shown> itemsAt(BlockPos p, float now) {
        // Exact float comparison lets every block drawn at the same time share one rebuild.
        if (now != indexTime) rebuild(now);
        List<Shown> l = INDEX.get(p);
        return l == null ? Collections.emptyList() : l;
    }

    /** One linear scan per new time; each travel files its item under the block it is in. */
    private static void rebuild(float now) {
        indexTime = now;
        INDEX.clear();
        for (var it = TRAVELS.iterator(); it.hasNext(); ) {
            Travel t = it.next();
            float dist = elapsed(now, t.start) * t.speed;
            if (dist >= t.total || t.total <= 0) {
                // Finished its route (or has no length): drop it.
                it.remove();
                continue;
            }
            if (dist < 0) dist = 0;
            int i = 0;
            while (i < t.pts.length - 2 && t.cum[i + 1] < dist) i++;
            float seg = t.cum[i + 1] - t.cum[i];
            // A zero-length step would divide by zero, so it pins f to 0.
            float f = seg <= 0 ? 0 : (dist - t.cum[i]) / seg;
            Vec3 pos = t.pts[i].m_165921_(t.pts[i + 1], f);
            // The first half of a step belongs to the pipe it leaves, the second half
            // to the pipe it enters; entry and exit steps belong to the end pipes.
            BlockPos bp = (i == 0) ? t.cells[0]
                    : (i >= t.cells.length) ? t.cells[t.cells.length - 1]
                    : (f < 0.5f) ? t.cells[i - 1] : t.cells[i];
            Vec3 dir = t.pts[i + 1].m_82546_(t.pts[i]);
            INDEX.computeIfAbsent(bp, k -> new ArrayList<>(2)).add(new Shown(t.stack, pos, dir, t.seed));
        }
    }

    static void tick() {
        var mc = Minecraft.m_91087_();
        // Without a level, every kind of flow state is dropped at once.
        if (mc.f_91073_ == null) { clear(); return; }
        float now = now(0);
        // Items purge themselves in rebuild(); faded segments are dropped once a second.
        if (mc.f_91073_.m_46467_() % 20 != 0) return;
        SEGS.values().forEach(l -> l.removeIf(s -> s.strength(now) <= 0));
        SEGS.values().removeIf(List::isEmpty);
    }

    static void clear() {
        TRAVELS.clear();
        SEGS.clear();
        INDEX.clear();
        indexTime = Float.NaN;
    }
}
