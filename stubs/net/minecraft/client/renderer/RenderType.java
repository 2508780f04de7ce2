// Stand-in of Minecraft 1.20.1's RenderType, for the stand-in host in stubs/.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    public static RenderType m_110466_() { return TRANSLUCENT; }
}
