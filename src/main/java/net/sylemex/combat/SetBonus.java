package net.sylemex.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.sylemex.BladePlugin;
import net.sylemex.config.BladeConfig;
import net.sylemex.item.ItemKeys;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;

/**
 * Full-set bonus. Only fires when all armor pieces are the SAME Blade material.
 * Grants the material's potion effect and armor perk. Re-applied every second;
 * the effect lasts three seconds so it overlaps the next refresh.
 */
public final class SetBonus {

    /** Player -> material id of their currently active full set. */
    private static final Map<UUID, String> ACTIVE = new ConcurrentHashMap<>();

    private SetBonus() {}

    /** Starts the once-per-second effect loop. */
    public static void start(BladePlugin plugin) {
        // The first run is after 40 ticks (2 s), then every 20 ticks (1 s), on the main thread.
        Bukkit.getScheduler().runTaskTimer(plugin, SetBonus::tick, 40L, 20L);
    }

    public static boolean hasSet(Player p, String materialId) {
        // False when the player has no active set. materialId itself must not be null.
        return materialId.equals(ACTIVE.get(p.getUniqueId()));
    }

    /** The full-set material a player currently wears, or null. */
    public static String activeSet(Player p) {
        return ACTIVE.get(p.getUniqueId());
    }

    public static void clear(UUID id) {
        ACTIVE.remove(id);
    }

    private static void tick() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            String mat = detectSet(p);
            if (mat == null) {
                // Taking off or swapping any piece clears the set on the next tick.
                ACTIVE.remove(p.getUniqueId());
                continue;
            }
            // The set is recorded even if the material id no longer resolves, so hasSet and
            // activeSet still report it.
            ACTIVE.put(p.getUniqueId(), mat);
            BladeMaterial m = BladeMaterials.byId(mat);

            if (m != null && m.setEffect() != null && m.setEffectUnlocked()) {
                // A 60-tick (3 s) duration outlasts the 20-tick refresh, so the effect never
                // lapses while worn. It is ambient with no particles, but the icon shows.
                p.addPotionEffect(new PotionEffect(m.setEffect(), 60, m.setAmplifier(), true, false, true));
            }
            // Bespoke armor-set perk (only if the material has one and its unlock is met).
            ArmorPerks.Perk perk = ArmorPerks.get(mat);
            // Perks need both the material's unlock and a config switch that defaults to on.
            if (perk != null && m != null && m.setPerkUnlocked()
                    && BladeConfig.b("armor-perks." + mat + ".enabled", true)) {
                perk.onTick(p);
            }
        }
    }

    /** The single material id if every armor slot is a Blade item of the same material, else null. */
    private static String detectSet(Player p) {
        String mat = null;
        // An empty or untagged slot ends the check, so all four armor slots must hold tagged
        // pieces.
        for (ItemStack piece : p.getInventory().getArmorContents()) {
            String id = materialOf(piece);
            if (id == null) return null;
            if (mat == null) mat = id;
            else if (!mat.equals(id)) return null;
        }
        return mat;
    }

    private static String materialOf(ItemStack piece) {
        // Items with no meta or no material tag are not treated as Blade pieces.
        if (piece == null || !piece.hasItemMeta()) return null;
        return piece.getItemMeta().getPersistentDataContainer()
                .get(ItemKeys.MATERIAL, PersistentDataType.STRING);
    }
}
