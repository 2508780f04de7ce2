// Stand-in of the Mekanism API's ChemicalStack, for the stand-in host in stubs/.
package mekanism.api.chemical;

/**
 * Concrete and kind-free here; Mekanism for 1.20.1 makes it abstract and generic.
 */
public class ChemicalStack {
    public static final ChemicalStack EMPTY = new ChemicalStack(Chemical.EMPTY, 0);

    private final Chemical type;
    private long amount;

    public ChemicalStack(Chemical type, long amount) { this.type = type; this.amount = amount; }

    public Chemical getType() { return isEmpty() ? Chemical.EMPTY : type; }
    public long getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(long amount) { if (this != EMPTY) this.amount = amount; }
    public boolean isEmpty() { return this == EMPTY || type == Chemical.EMPTY || amount <= 0; }
    public ChemicalStack copy() { return isEmpty() ? EMPTY : new ChemicalStack(type, amount); }

    @Override public String toString() { return getAmount() + " " + getType(); }
}
