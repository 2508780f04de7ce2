// Stand-in of Forge 47's NetworkRegistry, for the stand-in host in stubs/.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    /**
     * Public here for the host; Forge keeps its channel map private.
     */
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel c = new SimpleChannel(name, version.get(), clientAccepts, serverAccepts);
        if (CHANNELS.putIfAbsent(name, c) != null) throw new IllegalArgumentException("Channel " + name + " already registered");
        return c;
    }
}
