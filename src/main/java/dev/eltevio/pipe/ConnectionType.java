package dev.eltevio.pipe;

import net.minecraft.util.StringRepresentable;

/** How a pipe relates to one neighbor. */
public enum ConnectionType implements StringRepresentable {
    NONE("none"),  // nothing here we can use
    PIPE("pipe"),  // another pipe
    BLOCK("block"); // any other block the pipe exchanges with

    /**
     * The string m_7912_ returns; changing it changes the serialized name.
     */
    private final String name;

    ConnectionType(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return name;
    }
}
