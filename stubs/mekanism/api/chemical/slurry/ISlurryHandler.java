// Stand-in of the Mekanism API's ISlurryHandler, for the stand-in host in stubs/.
package mekanism.api.chemical.slurry;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

public interface ISlurryHandler extends IChemicalHandler {
    default ChemicalStack getEmptyStack() { return ChemicalStack.EMPTY; }
}
