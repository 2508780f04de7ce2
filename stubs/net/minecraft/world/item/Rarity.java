// Stand-in of Minecraft 1.20.1's Rarity, for the stand-in host in stubs/.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
