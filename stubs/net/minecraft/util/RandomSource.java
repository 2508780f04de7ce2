// Stand-in of Minecraft 1.20.1's RandomSource, for the stand-in host in stubs/.
package net.minecraft.util;

public class RandomSource extends java.util.Random {}
