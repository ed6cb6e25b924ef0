package net.sylemex.config;

import net.sylemex.BladePlugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Typed accessors reading straight from config.yml.
 */
public final class BladeConfig {

    /**
     * Stays null until load runs, so calling any accessor before that throws a
     * NullPointerException.
     */
    private static FileConfiguration cfg;

    private BladeConfig() {
    }

    /** Loads config.yml, writing the bundled defaults on first run. */
    public static void load(BladePlugin plugin) {
        // Writes the bundled file only when none exists, so server edits are never overwritten.
        plugin.saveDefaultConfig();
        // Rereads from disk, so a second load call picks up edits made since the first.
        plugin.reloadConfig();
        cfg = plugin.getConfig();
    }

    public static double d(String path, double def) {
        return cfg.getDouble(path, def);
    }

    public static int i(String path, int def) {
        return cfg.getInt(path, def);
    }

    public static boolean b(String path, boolean def) {
        return cfg.getBoolean(path, def);
    }

    public static String s(String path, String def) {
        return cfg.getString(path, def);
    }

    /** Convenience: {@code cooldowns.<ability>} ticks. */
    public static int cooldown(String abilityId, int def) {
        // For example, abilityId "abc" reads the key cooldowns.abc.
        return cfg.getInt("cooldowns." + abilityId, def);
    }

    /** Overall scalar applied to every weapon's base attack damage. */
    public static double globalDamageMultiplier() {
        return cfg.getDouble("combat.global-damage-multiplier", 1.0);
    }

    /** Overall scalar applied to every weapon's base attack speed. */
    public static double globalAttackSpeedMultiplier() {
        return cfg.getDouble("combat.global-attack-speed-multiplier", 1.0);
    }
}
