// Stand-in of Minecraft 1.20.1's ClientGamePacketListener, for the stand-in host in stubs/.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
