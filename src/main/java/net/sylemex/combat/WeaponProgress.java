package net.sylemex.combat;

import net.sylemex.config.BladeConfig;
import net.sylemex.item.BladeItems;
import net.sylemex.item.ItemKeys;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;
import net.sylemex.material.WeaponType;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Per-weapon progression. Each weapon tracks a LEVEL and how far along that level it
 * is (XP). Filling the XP bar levels it up, which makes that one weapon hit harder.
 * Levels also roll up into a RANK every few levels, which lowers ability cooldowns.
 */
public final class WeaponProgress {

    private WeaponProgress() {}

    // ---- persistent data helpers -----------------------------------

    public static int level(ItemStack weapon) {
        // Untagged items read as level 1 with 0 XP.
        return read(weapon, ItemKeys.LEVEL, 1);
    }

    public static int xp(ItemStack weapon) {
        return read(weapon, ItemKeys.XP, 0);
    }

    /** The weapon's forge tier. Defaults to 1 for untiered items. */
    public static int tier(ItemStack weapon) {
        return read(weapon, ItemKeys.TIER, 1);
    }

    /** The weapon's reforge modifier id (may be null). */
    public static String reforgeId(ItemStack weapon) {
        if (weapon == null || !weapon.hasItemMeta()) return null;
        return weapon.getItemMeta().getPersistentDataContainer()
                .get(ItemKeys.REFORGE, PersistentDataType.STRING);
    }

    /**
     * Returns def for a null weapon, an item without meta, or a missing key.
     */
    private static int read(ItemStack weapon, NamespacedKey key, int def) {
        if (weapon == null || key == null || !weapon.hasItemMeta()) return def;
        return weapon.getItemMeta().getPersistentDataContainer()
                .getOrDefault(key, PersistentDataType.INTEGER, def);
    }

    // ---- curve, ranks, scaling -------------------------------------

    public static int maxLevel() {
        // Floored at 1, so a zero or negative config value still allows level 1.
        return Math.max(1, BladeConfig.i("weapon-xp.max-level", 10));
    }

    /** XP needed to go from {@code level} to {@code level + 1}. */
    public static int xpToNext(int level) {
        int base = BladeConfig.i("weapon-xp.base", 50);
        int step = BladeConfig.i("weapon-xp.step", 25);
        // The cost grows linearly. With defaults, 1→2 costs 50, 2→3 costs 75 and 7→8 costs 200.
        // The floor keeps every level costing at least 1 XP.
        return Math.max(1, base + (level - 1) * step);
    }

    /** Rank index (starting at 0) derived from the level. */
    public static int rank(int level) {
        int per = Math.max(1, BladeConfig.i("weapon-xp.levels-per-rank", 3));
        int max = BladeConfig.i("weapon-xp.max-rank", 3);
        // With defaults, levels 1–3 are rank 0, 4–6 rank 1, 7–9 rank 2 and 10 is rank 3, capped at
        // max-rank. per is floored at 1 to avoid division by zero.
        return Math.min(max, (level - 1) / per);
    }

    public static int rank(ItemStack weapon) {
        return rank(level(weapon));
    }

    /**
     * Flat melee-damage bonus for a weapon, scaled by its level and its forge tier.
     *
     * Both routes count: leveling the weapon, AND forging it higher.
     */
    public static double meleeBonus(ItemStack weapon) {
        double perLevel = BladeConfig.d("weapon-xp.damage-per-level", 0.5);
        double perTier = BladeConfig.d("tiers.damage-per-tier", 2.0);
        // A level 1, tier 1 weapon gets 0. With defaults, level 5 tier 3 gives 0.5*4 + 2*2 = 6.0.
        return perLevel * (level(weapon) - 1) + perTier * (tier(weapon) - 1);
    }

    /** Multiplier applied to ability cooldowns; lower = faster. Improved by rank AND tier. */
    public static double cooldownFactor(ItemStack weapon) {
        double perRank = BladeConfig.d("weapon-xp.cooldown-per-rank", 0.08);
        double perTier = BladeConfig.d("tiers.cooldown-per-tier", 0.08);
        double factor = 1.0 - perRank * rank(weapon) - perTier * (tier(weapon) - 1);
        // Rank 3 tier 4 gives 1 - 0.24 - 0.24 = 0.52. Rank 3 tier 6 would give 0.36, which is
        // clamped, so cooldowns never drop below 40%.
        return Math.max(0.4, factor);
    }

    // ---- gaining XP ------------------------------------------------

    /**
     * Adds XP to a weapon, levels it up as many times as the pool allows, and refreshes
     * its lore bar. Safe to call for non-Blade items (no-ops).
     */
    public static void gainXp(Player player, ItemStack weapon, int amount) {
        if (!BladeConfig.b("weapon-xp.enabled", true) || amount <= 0) return;
        if (weapon == null || !weapon.hasItemMeta()) return;

        ItemMeta meta = weapon.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Only items carrying a material tag gain XP.
        if (!pdc.has(ItemKeys.MATERIAL, PersistentDataType.STRING)) return;

        int level = pdc.getOrDefault(ItemKeys.LEVEL, PersistentDataType.INTEGER, 1);
        // Maxed weapons store no further XP.
        if (level >= maxLevel()) return; // already maxed

        int current = pdc.getOrDefault(ItemKeys.XP, PersistentDataType.INTEGER, 0) + amount;
        boolean leveledUp = false;
        // One large gain can cross several levels. From level 1 with 0 XP, gaining 130 at defaults
        // gives 130-50=80 (level 2), then 80-75=5 (level 3, 5 XP).
        while (level < maxLevel() && current >= xpToNext(level)) {
            current -= xpToNext(level);
            level++;
            leveledUp = true;
        }
        // Leftover XP is discarded at max, so the stored value matches the MAX badge.
        if (level >= maxLevel()) current = 0;

        pdc.set(ItemKeys.LEVEL, PersistentDataType.INTEGER, level);
        pdc.set(ItemKeys.XP, PersistentDataType.INTEGER, current);

        // Refresh lore so the player sees the bar move.
        BladeMaterial m = BladeMaterials.byId(pdc.get(ItemKeys.MATERIAL, PersistentDataType.STRING));
        WeaponType t = typeOf(pdc.get(ItemKeys.TYPE, PersistentDataType.STRING));
        if (m != null && t != null) {
            // Lore is rebuilt only when both material and type resolve. Otherwise the numbers are
            // saved but the lore keeps its old text.
            meta.lore(BladeItems.buildWeaponLore(
                    m, t, level, current,
                    pdc.getOrDefault(ItemKeys.TIER, PersistentDataType.INTEGER, 1),
                    pdc.get(ItemKeys.REFORGE, PersistentDataType.STRING)));
        }
        // getItemMeta returns a copy, so the edits take effect only once they are written back.
        weapon.setItemMeta(meta);
        // This always writes into the main hand, so callers must pass the held weapon.
        player.getInventory().setItemInMainHand(weapon);

        // Feedback fires once per call, showing the final level even after several level-ups.
        if (leveledUp) levelUpFeedback(player, m, level);
    }

    /** Forcefully sets a weapon's level and resets its XP. */
    public static void setLevel(Player player, ItemStack weapon, int level) {
        if (weapon == null || !weapon.hasItemMeta()) return;
        ItemMeta meta = weapon.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if (!pdc.has(ItemKeys.MATERIAL, PersistentDataType.STRING)) return;

        // Clamped to 1..maxLevel. With max 10, a request of 15 becomes 10 and 0 becomes 1.
        int lvl = Math.max(1, Math.min(level, maxLevel()));
        pdc.set(ItemKeys.LEVEL, PersistentDataType.INTEGER, lvl);
        pdc.set(ItemKeys.XP, PersistentDataType.INTEGER, 0);

        BladeMaterial m = BladeMaterials.byId(pdc.get(ItemKeys.MATERIAL, PersistentDataType.STRING));
        WeaponType t = typeOf(pdc.get(ItemKeys.TYPE, PersistentDataType.STRING));
        if (m != null && t != null) {
            meta.lore(BladeItems.buildWeaponLore(
                    m, t, lvl, 0,
                    pdc.getOrDefault(ItemKeys.TIER, PersistentDataType.INTEGER, 1),
                    pdc.get(ItemKeys.REFORGE, PersistentDataType.STRING)));
        }
        weapon.setItemMeta(meta);
        player.getInventory().setItemInMainHand(weapon);
    }

    private static void levelUpFeedback(Player player, BladeMaterial m, int level) {
        // Falls back to white when the material is unknown.
        int rgb = (m != null) ? m.color() : 0xFFFFFF;
        String tag = (level >= maxLevel()) ? "MAX LEVEL" : "Level " + level;
        player.sendActionBar(Component.text("✦ " + tag + " ✦").color(TextColor.color(rgb)));
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.3f);
        BladeFX.burst(player.getWorld(),
                player.getLocation().add(0, 1.0, 0), rgb, 30, 0.5);
        BladeFX.ring(player.getWorld(), player.getLocation(), 1.2, rgb, 28);
    }

    private static WeaponType typeOf(String id) {
        if (id == null) return null;
        // Unknown or stale type ids resolve to null, which skips the lore refresh.
        for (WeaponType t : WeaponType.values()) if (t.id().equals(id)) return t;
        return null;
    }

    // ---- lore rendering --------------------------------------------

    /**
     * Builds the level line: "Level 6  ██░░░░░░░░  35/175 XP".
     * At max level it shows a MAX badge instead of the bar.
     */
    public static Component levelLore(int level, int xp) {
        int rgb = 0x8AE6FF;
        // At max level the bar and XP counts are replaced by a badge.
        if (level >= maxLevel()) {
            return Component.text("Level " + level + " · MAX", NamedTextColor.AQUA)
                    .decoration(TextDecoration.ITALIC, false);
        }
        int need = xpToNext(level);
        // Rounded to the nearest of 10 cells, so 35/175 fills 2. XP above need is capped at a full
        // bar.
        int filled = (int) Math.round(10.0 * Math.min(1.0, xp / (double) need));
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < 10; i++) bar.append(i < filled ? '█' : '░');

        return Component.text("Level " + level + "  ", NamedTextColor.AQUA)
                .append(Component.text(bar.toString(), TextColor.color(rgb)))
                .append(Component.text("  " + xp + "/" + need + " XP", NamedTextColor.GRAY))
                .decoration(TextDecoration.ITALIC, false);
    }
}
