// Stand-in of the Mekanism API's IGasHandler, for the stand-in host in stubs/.
package mekanism.api.chemical.gas;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

public interface IGasHandler extends IChemicalHandler {
    default ChemicalStack getEmptyStack() { return ChemicalStack.EMPTY; }
}
