// Stand-in of Minecraft 1.20.1's SoundSource, for the stand-in host in stubs/.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
