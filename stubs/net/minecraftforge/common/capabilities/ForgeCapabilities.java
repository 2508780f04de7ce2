// Stand-in of Forge 47's ForgeCapabilities, for the stand-in host in stubs/.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    private ForgeCapabilities() {}

    /**
     * Plain objects here; Forge obtains each from its CapabilityManager.
     */
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("IItemHandler");
    public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>("IFluidHandler");
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("IEnergyStorage");
}
