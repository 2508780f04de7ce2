// Stand-in of Minecraft 1.20.1's Fluid, for the stand-in host in stubs/: a name, a still texture
// and a tint.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluid {
    public final ResourceLocation stillTexture;
    public final int tint;

    public Fluid(String name, String stillTexture, int tint) {
        this.stillTexture = new ResourceLocation(stillTexture);
        this.tint = tint;
        ForgeRegistries.FLUIDS.register(new ResourceLocation(name), this);
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.FLUIDS.getKey(this)); }
}
