// Stand-in of Minecraft 1.20.1's Abilities, for the stand-in host in stubs/.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: nothing is used up. */
    public boolean f_35937_;
}
