// Stand-in of Forge 47's IEventBus, for the stand-in host in stubs/: listeners are dispatched by
// the event type of their lambda, read with typetools as Forge does.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    boolean post(Event event);

    /** A plain bus. */
    static IEventBus create() {
        return new IEventBus() {
            private final List<Class<?>> types = new ArrayList<>();
            private final List<Consumer<Event>> listeners = new ArrayList<>();

            @SuppressWarnings("unchecked")
            @Override public <T extends Event> void addListener(Consumer<T> listener) {
                Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
                if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Unknown event type of " + listener);
                types.add(type);
                listeners.add((Consumer<Event>) listener);
            }

            @Override public boolean post(Event event) {
                for (int i = 0; i < listeners.size(); i++) if (types.get(i).isInstance(event)) listeners.get(i).accept(event);
                return false;
            }

            @Override public String toString() { return types.toString(); }
        };
    }
}
