// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import net.kyori.adventure.key.Key;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Key {
    private final String namespace;
    private final String key;

    /**
     * Only nulls are rejected in this stub; Bukkit's NamespacedKey also throws
     * IllegalArgumentException on characters its format disallows.
     */
    public NamespacedKey(String namespace, String key) {
        this.namespace = Objects.requireNonNull(namespace, "namespace");
        this.key = Objects.requireNonNull(key, "key");
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }

    @Override public String namespace() { return namespace; }
    @Override public String value() { return key; }
    @Override public String asString() { return namespace + ":" + key; }

    @Override public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }
    @Override public int hashCode() { return asString().hashCode(); }
    @Override public String toString() { return asString(); }
}
