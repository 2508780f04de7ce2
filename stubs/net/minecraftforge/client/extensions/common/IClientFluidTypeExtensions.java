// Stand-in of Forge 47's IClientFluidTypeExtensions, for the stand-in host in stubs/.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    ResourceLocation getStillTexture(FluidStack stack);
    int getTintColor(FluidStack stack);

    /**
     * Reads the fluid's own fields; Forge instead asks its fluid type.
     */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        return new IClientFluidTypeExtensions() {
            @Override public ResourceLocation getStillTexture(FluidStack stack) { return fluid.stillTexture; }
            @Override public int getTintColor(FluidStack stack) { return fluid.tint; }
        };
    }
}
