// Stand-in of Minecraft 1.20.1's ChatFormatting, for the stand-in host in stubs/.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555), GRAY(0xAAAAAA);

    public final int color;

    ChatFormatting(int color) { this.color = color; }
}
