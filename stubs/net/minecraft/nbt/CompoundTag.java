// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: strings, ints, booleans and nested tags. Missing values read as 0, "" or false. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public Tag m_128365_(String key, Tag value) { return (Tag) values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    /** Type 10 is a list of compounds; a missing key or another element type gives an empty list. */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list && type == 10 && (list.isEmpty() || list.get(0) instanceof CompoundTag)
                ? list : new ListTag();
    }

    @Override public String toString() { return values.toString(); }
}
