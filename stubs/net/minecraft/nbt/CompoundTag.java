// Stand-in for Minecraft's CompoundTag: typed values by key, saved as plain "key=value" lines.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putLong(String key, long value) { values.put(key, value); }

    public void putDouble(String key, double value) { values.put(key, value); }

    /**
     * Minecraft stores a boolean as a byte of 1 or 0, while here it stays a Boolean and is written
     * as true or false.
     */
    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }

    public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** One line a key: strings quoted, longs end in L, doubles in d, ints and booleans plain. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        values.forEach((key, v) -> text.append(key).append('=').append(
                v instanceof String ? "\"" + v + "\"" : v instanceof Long ? v + "L" : v instanceof Double ? v + "d" : v)
                .append('\n'));
        return text.toString();
    }

    /** Reads the form written by toString; blank lines and lines without '=' are skipped. */
    public static CompoundTag parse(String text) {
        CompoundTag tag = new CompoundTag();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String v = line.substring(eq + 1).trim();
            tag.values.put(line.substring(0, eq).trim(), v.startsWith("\"") ? v.substring(1, v.length() - 1)
                    : v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v)
                    : v.endsWith("L") ? (Object) Long.valueOf(v.substring(0, v.length() - 1))
                    : v.endsWith("d") ? (Object) Double.valueOf(v.substring(0, v.length() - 1))
                    : (Object) Integer.valueOf(v));
        }
        return tag;
    }
}
