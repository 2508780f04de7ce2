// Stand-in of Minecraft 1.20.1's StringRepresentable, for the stand-in host in stubs/.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
