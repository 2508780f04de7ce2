// Stand-in of Minecraft 1.20.1's FormattedCharSequence, for the stand-in host in stubs/.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence of(String text, Style style) {
        return sink -> {
            for (int i = 0, n = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)), n++)
                if (!sink.m_6411_(n, style, text.codePointAt(i))) return false;
            return true;
        };
    }

    /** The plain text, and the colour of its first character (or -1). */
    static String text(FormattedCharSequence seq, int[] color) {
        StringBuilder sb = new StringBuilder();
        seq.m_13731_((i, style, c) -> {
            if (sb.length() == 0 && color != null && style.color != null) color[0] = style.color;
            sb.appendCodePoint(c);
            return true;
        });
        return sb.toString();
    }
}
