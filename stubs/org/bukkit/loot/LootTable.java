// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.loot;

import org.bukkit.NamespacedKey;

/** A loot table, known by its key such as minecraft:chests/ancient_city. */
public interface LootTable {

    NamespacedKey getKey();
}
