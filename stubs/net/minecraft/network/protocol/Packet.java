// Stand-in of Minecraft 1.20.1's Packet, for the stand-in host in stubs/.
package net.minecraft.network.protocol;

public interface Packet<T> {}
