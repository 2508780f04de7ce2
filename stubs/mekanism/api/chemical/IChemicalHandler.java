// Stand-in of the Mekanism API's IChemicalHandler, for the stand-in host in stubs/: tanks, and the
// default single-call forms over them.
package mekanism.api.chemical;

import mekanism.api.Action;

public interface IChemicalHandler {
    int getTanks();
    ChemicalStack getChemicalInTank(int tank);
    long getTankCapacity(int tank);
    ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action);
    ChemicalStack extractChemical(int tank, long amount, Action action);

    default ChemicalStack insertChemical(ChemicalStack stack, Action action) {
        for (int t = 0; t < getTanks() && !stack.isEmpty(); t++) stack = insertChemical(t, stack, action);
        return stack;
    }

    /**
     * Returns only the first tank that yields anything, while Mekanism goes on drawing the same
     * chemical from later tanks until the amount is met.
     */
    default ChemicalStack extractChemical(long amount, Action action) {
        for (int t = 0; t < getTanks(); t++) {
            ChemicalStack out = extractChemical(t, amount, action);
            if (!out.isEmpty()) return out;
        }
        return ChemicalStack.EMPTY;
    }

    default ChemicalStack extractChemical(ChemicalStack stack, Action action) {
        for (int t = 0; t < getTanks(); t++)
            if (getChemicalInTank(t).getType() == stack.getType()) return extractChemical(t, stack.getAmount(), action);
        return ChemicalStack.EMPTY;
    }
}
