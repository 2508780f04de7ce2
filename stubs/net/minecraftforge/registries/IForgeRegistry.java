// Stand-in of Forge 47's IForgeRegistry, for the stand-in host in stubs/.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation id);
}
