// Stand-in of Forge 47's NetworkDirection, for the stand-in host in stubs/.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
