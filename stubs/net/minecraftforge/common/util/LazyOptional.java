// Stand-in of Forge 47's LazyOptional, for the stand-in host in stubs/.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private Supplier<? extends T> supplier;
    private T value;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /**
     * This is unsynchronised, so two threads may both call the supplier, while Forge resolves it
     * once under a lock.
     */
    private T get() {
        if (value == null && supplier != null) value = supplier.get();
        return supplier == null ? null : value;
    }

    public boolean isPresent() { return supplier != null; }
    public void ifPresent(Consumer<? super T> c) { T v = get(); if (v != null) c.accept(v); }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /** The holder of this capability is gone: it answers empty from now on. */
    public void invalidate() { if (this != EMPTY) { supplier = null; value = null; } }
}
