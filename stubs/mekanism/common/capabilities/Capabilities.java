// Stand-in of Mekanism's Capabilities, for the stand-in host in stubs/: the four chemical handler
// capabilities.
package mekanism.common.capabilities;

import mekanism.api.chemical.gas.IGasHandler;
import mekanism.api.chemical.infuse.IInfusionHandler;
import mekanism.api.chemical.pigment.IPigmentHandler;
import mekanism.api.chemical.slurry.ISlurryHandler;
import net.minecraftforge.common.capabilities.Capability;

public final class Capabilities {
    private Capabilities() {}

    /**
     * Made from a name here; Mekanism gets them through Forge's CapabilityManager.
     */
    public static final Capability<IGasHandler> GAS_HANDLER = new Capability<>("IGasHandler");
    public static final Capability<IInfusionHandler> INFUSION_HANDLER = new Capability<>("IInfusionHandler");
    public static final Capability<IPigmentHandler> PIGMENT_HANDLER = new Capability<>("IPigmentHandler");
    public static final Capability<ISlurryHandler> SLURRY_HANDLER = new Capability<>("ISlurryHandler");
}
