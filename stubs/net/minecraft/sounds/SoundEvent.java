// Stand-in of Minecraft 1.20.1's SoundEvent, for the stand-in host in stubs/.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
