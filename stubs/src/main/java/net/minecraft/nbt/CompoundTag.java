// Stand-in for Minecraft's CompoundTag: named values; missing keys read as 0, false or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    private long number(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public int m_128451_(String key) { return (int) number(key); }
    public long m_128454_(String key) { return number(key); }
    public boolean m_128471_(String key) { return number(key) != 0L; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128365_(String key, CompoundTag value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }
}
