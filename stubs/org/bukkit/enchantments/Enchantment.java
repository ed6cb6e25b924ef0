// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class Enchantment {
    public static final Enchantment LOOTING = new Enchantment("looting");

    private final NamespacedKey key;

    private Enchantment(String name) { this.key = new NamespacedKey("minecraft", name); }

    public NamespacedKey getKey() { return key; }

    @Override public String toString() { return "Enchantment[" + key + "]"; }
}
