// Stand-in of the Mekanism API's IInfusionHandler, for the stand-in host in stubs/.
package mekanism.api.chemical.infuse;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

public interface IInfusionHandler extends IChemicalHandler {
    default ChemicalStack getEmptyStack() { return ChemicalStack.EMPTY; }
}
