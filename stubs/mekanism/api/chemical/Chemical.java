// Stand-in of the Mekanism API's Chemical, for the stand-in host in stubs/: a name, a tint and an
// icon texture.
package mekanism.api.chemical;

import net.minecraft.resources.ResourceLocation;

public class Chemical {
    public static final Chemical EMPTY = new Chemical("empty", 0xFFFFFF, new ResourceLocation("block/white_concrete"));

    private final String name;
    private final int tint;
    private final ResourceLocation icon;

    public Chemical(String name, int tint, ResourceLocation icon) { this.name = name; this.tint = tint; this.icon = icon; }

    public int getTint() { return tint; }
    public ResourceLocation getIcon() { return icon; }

    @Override public String toString() { return name; }
}
