// Stand-in of Minecraft 1.20.1's Component, for the stand-in host in stubs/.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();
    Style m_7383_();
    MutableComponent m_6881_();

    /**
     * All the text takes this component's own style here, while in Minecraft each sibling keeps
     * its own style.
     */
    default FormattedCharSequence m_7532_() { return FormattedCharSequence.of(getString(), m_7383_()); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
