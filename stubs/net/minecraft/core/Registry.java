// Stand-in of Minecraft 1.20.1's registry, for the stand-in host in stubs/: ids to values, in
// registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    public final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    public Registry(String name) { this.name = name; }

    public void register(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + name + " " + id);
        ids.put(value, id);
    }

    /**
     * A missing id gives null here; Forge's defaulted registries, such as items, give their
     * default.
     */
    @Override public T getValue(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Set<ResourceLocation> getKeys() { return byId.keySet(); }
}
