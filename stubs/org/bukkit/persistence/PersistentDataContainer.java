// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(value, "value");
        values.put(key, type.getComplexType().cast(value));
    }

    /** Null when absent or stored with another type. */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        // The real container throws IllegalArgumentException instead of returning null when the
        // key holds a value that the given type cannot read.
        Object v = values.get(key);
        return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null;
    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C def) {
        C v = get(key, type);
        return v != null ? v : def;
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return get(key, type) != null; }

    /** Independent copy (stored values are immutable). */
    public PersistentDataContainer copy() {
        PersistentDataContainer c = new PersistentDataContainer();
        c.values.putAll(values);
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof PersistentDataContainer p && p.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
