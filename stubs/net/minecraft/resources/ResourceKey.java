// Stand-in of Minecraft 1.20.1's ResourceKey, for the stand-in host in stubs/: a registry key that
// also holds its registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    public final ResourceLocation location;
    public final Registry<?> registry;

    public ResourceKey(ResourceLocation location, Registry<?> registry) { this.location = location; this.registry = registry; }
}
