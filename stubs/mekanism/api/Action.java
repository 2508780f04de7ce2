// Stand-in of the Mekanism API's Action, for the stand-in host in stubs/.
package mekanism.api;

public enum Action {
    EXECUTE, SIMULATE;

    public boolean execute() { return this == EXECUTE; }
}
