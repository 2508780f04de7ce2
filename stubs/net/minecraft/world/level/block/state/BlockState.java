// Stand-in of Minecraft 1.20.1's BlockState, for the stand-in host in stubs/.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final StateDefinition<?, ?> def;
    private final List<Object> values;

    BlockState(Block block, StateDefinition<?, ?> def, List<Object> values) { this.block = block; this.def = def; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    /**
     * Only plain air counts here, while Minecraft also counts cave and void air.
     */
    public boolean m_60795_() { return block == Blocks.AIR; }

    private int index(Property<?> p) {
        int i = def.props.indexOf(p);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + p.name + " as it does not exist in " + block);
        return i;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) { return (T) values.get(index(p)); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        List<Object> v = new ArrayList<>(values);
        v.set(index(p), value);
        // A value the property does not list gives null here, where Minecraft throws.
        return def.states.get(v);
    }

    @Override public String toString() { return block + values.toString(); }
}
