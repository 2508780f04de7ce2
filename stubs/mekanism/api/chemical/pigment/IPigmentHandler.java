// Stand-in of the Mekanism API's IPigmentHandler, for the stand-in host in stubs/.
package mekanism.api.chemical.pigment;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

public interface IPigmentHandler extends IChemicalHandler {
    default ChemicalStack getEmptyStack() { return ChemicalStack.EMPTY; }
}
