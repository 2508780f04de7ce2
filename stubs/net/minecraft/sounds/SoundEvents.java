// Stand-in of Minecraft 1.20.1's SoundEvents, for the stand-in host in stubs/: the sounds the mod
// plays, named for what it plays them for.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_144117_ = new SoundEvent("pipe.break");
    public static final SoundEvent f_11987_ = new SoundEvent("pipe.step");
    public static final SoundEvent f_11986_ = new SoundEvent("pipe.place");
    public static final SoundEvent f_11985_ = new SoundEvent("pipe.hit");
    public static final SoundEvent f_11984_ = new SoundEvent("pipe.fall");
    public static final SoundEvent f_11745_ = new SoundEvent("pipe.toggle");
    public static final SoundEvent f_11744_ = new SoundEvent("pipe.open");
    public static final SoundEvent f_12490_ = new SoundEvent("ui.click");
}
