// Stand-in of Minecraft 1.20.1's CompoundTag, for the stand-in host in stubs/: named values,
// with Minecraft's zero, empty or false answers for what is missing.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    public boolean m_128441_(String k) { return values.containsKey(k); }

    public void m_128379_(String k, boolean v) { values.put(k, (byte) (v ? 1 : 0)); }
    public void m_128344_(String k, byte v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    /**
     * Copied, where Minecraft keeps the caller's array itself.
     */
    public void m_128382_(String k, byte[] v) { values.put(k, v.clone()); }
    public Tag m_128365_(String k, Tag v) { values.put(k, v); return v; }

    public boolean m_128471_(String k) { return m_128445_(k) != 0; }
    /**
     * Only a stored byte counts; Minecraft narrows any number, which gives 0 here.
     */
    public byte m_128445_(String k) { return values.get(k) instanceof Byte b ? b : 0; }
    public int m_128451_(String k) { return values.get(k) instanceof Number n ? n.intValue() : 0; }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    /**
     * Copied, where Minecraft returns the stored array itself.
     */
    public byte[] m_128463_(String k) { return values.get(k) instanceof byte[] b ? b.clone() : new byte[0]; }
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String k, int type) {
        return values.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag();
    }

    @Override public String toString() { return values.toString(); }
}
