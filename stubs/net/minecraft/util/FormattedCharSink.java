// Stand-in of Minecraft 1.20.1's FormattedCharSink, for the stand-in host in stubs/.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int index, Style style, int codePoint);
}
