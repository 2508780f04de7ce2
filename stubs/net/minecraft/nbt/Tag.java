// Stand-in of Minecraft 1.20.1's NBT Tag, for the stand-in host in stubs/.
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id: 10 for a compound, 9 for a list. */
    byte m_7060_();
}
