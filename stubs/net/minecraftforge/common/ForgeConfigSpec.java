// Stand-in of Forge 47's ForgeConfigSpec, for the stand-in host in stubs/: values read from a
// night-config file, a value outside its range or of the wrong type corrected to its default.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Loads every value from the file's config (defaults where absent or invalid). */
    public void setConfig(UnmodifiableConfig config) {
        // The given config is left unchanged here, while Forge's spec also writes corrected values
        // back into it.
        for (ConfigValue<?> v : values) v.load(config);
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        final Predicate<Object> valid;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T def, Predicate<Object> valid) { this.path = path; this.def = def; this.valid = valid; }

        @SuppressWarnings("unchecked")
        void load(UnmodifiableConfig config) {
            Object raw = config == null ? null : config.get(path);
            value = raw != null && valid.test(raw) ? (T) raw : def;
            loaded = true;
        }

        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def, o -> o instanceof Boolean); }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The lines are dropped here, while Forge attaches them to the next value and writes them
         * to the file.
         */
        public Builder comment(String... lines) { return this; }
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }
        private List<String> at(String name) { List<String> p = new ArrayList<>(path); p.add(name); return p; }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(at(name), def, min, max)); }
        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(at(name), def)); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
