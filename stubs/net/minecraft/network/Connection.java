// Stand-in of Minecraft 1.20.1's Connection, for the stand-in host in stubs/.
package net.minecraft.network;

public class Connection {}
