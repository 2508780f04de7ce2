// Stand-in of Forge 47's FluidStack, for the stand-in host in stubs/ (no fluid tags).
package net.minecraftforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }

    public Fluid getFluid() { return isEmpty() ? Fluids.f_76191_ : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    /**
     * This accepts any stack, including EMPTY, while Forge throws when asked to change the empty
     * stack's amount.
     */
    public void setAmount(int amount) { this.amount = amount; }
    public boolean isEmpty() { return this == EMPTY || fluid == Fluids.f_76191_ || amount <= 0; }
    public boolean isFluidEqual(FluidStack other) { return getFluid() == other.getFluid(); }
    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

    @Override public String toString() { return getAmount() + " " + getFluid(); }
}
