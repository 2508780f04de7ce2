// Stand-in of Minecraft 1.20.1's Style, for the stand-in host in stubs/: just a colour.
package net.minecraft.network.chat;

public final class Style {
    public static final Style f_131099_ = new Style(null);

    /** RGB, or null for the caller's colour. */
    public final Integer color;

    private Style(Integer color) { this.color = color; }

    public Style m_178520_(int rgb) { return new Style(rgb); }
}
