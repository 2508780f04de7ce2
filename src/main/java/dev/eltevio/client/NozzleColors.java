/*
 * Maps each side kind to the RGB dye used by the pipe's colour handler.
 */
package dev.eltevio.client;

import dev.eltevio.pipe.SideConfig;

/** Side dye colours per capability kind. */
public final class NozzleColors {

    /**
     * Also the default for the pipe item and for unknown sides, so an item side looks undyed.
     */
    public static final int STEEL = 0xC4C9CE;
    public static final int BLUE  = 0x88A8CF;
    public static final int RED   = 0xCF776B;
    public static final int GREEN = 0x90C495;

    private NozzleColors() {}

    public static int of(SideConfig.Kind kind) {
        // The switch has no default, so it must cover every Kind constant to compile.
        return switch (kind) {
            case ITEM -> STEEL;
            case FLUID -> BLUE;
            case ENERGY -> RED;
            case CHEMICAL -> GREEN;
        };
    }
}
