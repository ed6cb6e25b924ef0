/*
 * Holds the namespaced keys under which blade items keep their id, material, type, level, xp, tier
 * and reforge in persistent data. Every field stays null until init runs, so init must precede
 * BladeItems.build and any read or write.
 */
package net.sylemex.item;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.Plugin;

/**
 * The namespaced keys stored in item PersistentDataContainers.
 */
public final class ItemKeys {

    public static NamespacedKey ID;
    public static NamespacedKey MATERIAL;
    public static NamespacedKey TYPE;
    public static NamespacedKey LEVEL;
    public static NamespacedKey XP;
    public static NamespacedKey TIER;
    public static NamespacedKey REFORGE;

    private ItemKeys() {
    }

    /** Must be called once before any key is used. */
    public static void init(Plugin plugin) {
        // Each key is namespaced by the plugin, so stored values are found only under that
        // plugin's namespace.
        ID = new NamespacedKey(plugin, "id");
        MATERIAL = new NamespacedKey(plugin, "material");
        TYPE = new NamespacedKey(plugin, "type");
        LEVEL = new NamespacedKey(plugin, "level");
        XP = new NamespacedKey(plugin, "xp");
        TIER = new NamespacedKey(plugin, "tier");
        REFORGE = new NamespacedKey(plugin, "reforge");
    }
}
