// Stand-in of Minecraft 1.20.1's Font, for the stand-in host in stubs/: 6 px a character, lines
// wrapped at spaces (the space a line breaks at is dropped).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String s) { return 6 * s.codePointCount(0, s.length()); }
    public int m_92852_(Component c) { return m_92895_(c.getString()); }
    public String m_92834_(String s, int width) { return s.substring(0, Math.min(s.length(), Math.max(0, width / 6))); }

    public List<FormattedCharSequence> m_92923_(Component c, int width) {
        String s = c.getString();
        int max = Math.max(1, width / 6);
        List<FormattedCharSequence> lines = new ArrayList<>();
        while (s.length() > max) {
            int space = s.lastIndexOf(' ', max);
            int cut = space <= 0 ? max : space;
            lines.add(FormattedCharSequence.of(s.substring(0, cut), c.m_7383_()));
            s = s.substring(space <= 0 ? cut : cut + 1);
        }
        lines.add(FormattedCharSequence.of(s, c.m_7383_()));
        return lines;
    }
}
