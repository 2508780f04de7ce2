// Stand-in of Minecraft 1.20.1's StateDefinition, for the stand-in host in stubs/: every
// combination of property values is made once, so states compare by identity.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    final List<Property<?>> props;
    final Map<List<Object>, BlockState> states = new HashMap<>();
    private final BlockState first;

    private StateDefinition(Block owner, List<Property<?>> props) {
        this.props = props;
        List<List<Object>> combos = new ArrayList<>(List.of(List.of()));
        for (Property<?> p : props) {
            List<List<Object>> next = new ArrayList<>();
            for (List<Object> c : combos)
                for (Object v : p.values) { List<Object> n = new ArrayList<>(c); n.add(v); next.add(n); }
            combos = next;
        }
        for (List<Object> c : combos) states.put(c, new BlockState(owner, this, c));
        first = states.get(combos.get(0));
    }

    @SuppressWarnings("unchecked")
    public S m_61090_() { return (S) first; }

    public static final class Builder<O, S> {
        private final List<Property<?>> props = new ArrayList<>();

        /**
         * A repeated property is simply added again, while Minecraft's builder throws on a
         * duplicate property name.
         */
        public Builder<O, S> m_61104_(Property<?>... ps) { props.addAll(List.of(ps)); return this; }

        public StateDefinition<O, S> create(Block owner) { return new StateDefinition<>(owner, props); }
    }
}
