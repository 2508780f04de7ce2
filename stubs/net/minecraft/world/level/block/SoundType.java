// Stand-in of Minecraft 1.20.1's SoundType, for the stand-in host in stubs/.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    private final SoundEvent breakSound, placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent step, SoundEvent place, SoundEvent hit, SoundEvent fall) {
        this.breakSound = breakSound; this.placeSound = place;
    }

    public SoundEvent m_56775_() { return breakSound; }
    public SoundEvent m_56777_() { return placeSound; }
}
