package dev.eltevio.pipe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cross-pipe network discovery with a global version bumped by {@link #changed()}. A cached
 * {@link Result} is only valid while its version matches the live one. One BFS answers
 * "where do I deliver" AND "how do I get there" for a source side.
 *
 * <p>The search visits at most {@value #HARD_LIMIT} pipes so the server never walks an
 * unbounded graph.
 */
public final class Network {

    private Network() {}

    /**
     * One counter shared by every level, so a change anywhere makes every cached Result stale;
     * only equality is checked, so wrapping is harmless.
     */
    private static int version;

    public static final int HARD_LIMIT = 50_000;

    public static void changed() {
        version++;
    }

    public static int version() {
        return version;
    }

    /** One deliver destination as seen from a network. */
    public record Dest(BlockPos pipe, Direction side, int dist) {
        public BlockPos target() {
            return pipe.m_121945_(side);
        }
    }

    /** BFS result cached by a pipe; valid only while {@link #fresh} against the live version. */
    public static final class Result {
        /**
         * The version current when this result was built.
         */
        final int version;
        public final List<Dest> dests;
        final Map<BlockPos, BlockPos> parent; // BFS tree, for path reconstruction

        Result(int version, List<Dest> dests, Map<BlockPos, BlockPos> parent) {
            this.version = version;
            this.dests = dests;
            this.parent = parent;
        }

        /**
         * Hop path from pipe {@code a} to pipe {@code b} along the BFS tree, inclusive of both
         * ends, cut to its first {@code limit} entries. If {@code a} isn't on {@code b}'s branch
         * the path starts at the tree root instead.
         */
        public List<BlockPos> path(BlockPos a, BlockPos b, int limit) {
            List<BlockPos> path = new ArrayList<>();
            // Walks parent links back from b; stops at a, at the root (which has no parent), or
            // after HARD_LIMIT + 1 entries.
            for (BlockPos at = b; at != null && path.size() <= HARD_LIMIT; at = parent.get(at)) {
                path.add(at);
                if (at.equals(a)) break;
            }
            // Reversed so the path runs from a, or from the root, to b.
            Collections.reverse(path);
            // Keep only the first limit hops.
            return path.size() > limit ? path.subList(0, limit) : path;
        }
    }

    /**
     * BFS from {@code source} over connected pipes, up to {@code range} hops deep. Collects
     * every side set to deliver {@code kind}, except the source's own side {@code d} and
     * any side that faces the block in front of {@code d}.
     */
    static Result find(Level level, BlockPos source, Direction d, SideConfig.Kind kind, int range) {
        BlockPos first = source.m_121945_(d);
        List<Dest> dests = new ArrayList<>();
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Map<BlockPos, Integer> dist = new HashMap<>();
        ArrayDeque<BlockPos> q = new ArrayDeque<>();
        // source has distance 0 and no parent, which makes it the tree root.
        dist.put(source, 0);
        q.add(source);
        // Pipes at depth limit are visited but not expanded; with range 2 the search reaches depth
        // 2 and stops.
        int limit = Math.min(range, HARD_LIMIT);

        while (!q.isEmpty()) {
            BlockPos at = q.poll();
            int nd = dist.get(at);
            // Positions failing m_46749_ are skipped, ending that branch.
            if (!level.m_46749_(at)) continue;
            BlockState state = level.m_8055_(at);
            // A position that is no longer a pipe block is skipped even though it was queued.
            if (!(state.m_60734_() instanceof PipeBlock)) continue;
            BlockEntity be = level.m_7702_(at);
            PipeBlockEntity pipe = be instanceof PipeBlockEntity pbe ? pbe : null;

            for (Direction nb : Direction.values()) {
                ConnectionType ct = PipeBlock.conn(state, nb);
                if (ct == ConnectionType.BLOCK) {
                    // The source's own side d is excluded, and so is any side facing the block in
                    // front of d, even when reached through another pipe.
                    if (pipe != null && pipe.side(nb).mode(kind) == SideConfig.Mode.DELIVER
                            && !(at.equals(source) && nb == d)
                            && !at.m_121945_(nb).equals(first)) {
                        // nd is the hop count from source to this pipe.
                        dests.add(new Dest(at, nb, nd));
                    }
                } else if (ct == ConnectionType.PIPE && nd < limit) {
                    BlockPos np = at.m_121945_(nb);
                    // Once HARD_LIMIT pipes are recorded, new pipes are silently ignored.
                    if (!dist.containsKey(np) && dist.size() < HARD_LIMIT) {
                        // The first discovery wins, so dist is the shortest hop count and parent
                        // gives a shortest route.
                        dist.put(np, nd + 1);
                        parent.put(np, at);
                        q.add(np);
                    }
                }
            }
        }
        // The result is stamped with the version read here, after the search.
        return new Result(version, dests, parent);
    }

    static boolean fresh(Result r) {
        // null counts as stale.
        return r != null && r.version == version;
    }
}
