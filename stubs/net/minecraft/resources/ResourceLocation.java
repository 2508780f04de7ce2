// Stand-in of Minecraft 1.20.1's ResourceLocation, for the stand-in host in stubs/.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String ns, path;

    public ResourceLocation(String ns, String path) { this.ns = ns; this.path = path; }

    /**
     * No character check is made here, unlike Minecraft, which throws on an invalid namespace or
     * path.
     */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public String m_135827_() { return ns; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.ns.equals(ns) && r.path.equals(path); }
    @Override public int hashCode() { return ns.hashCode() * 31 + path.hashCode(); }
    @Override public String toString() { return ns + ":" + path; }
}
