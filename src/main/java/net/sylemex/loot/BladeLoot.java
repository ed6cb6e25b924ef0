/*
 * Adds Super Essence and per-material template items to monster drops and generated structure loot
 * through two Bukkit event handlers, reading chances from BladeConfig each time an event fires. A
 * monster death rolls a base chance raised by the killer's Looting level. Generated loot rolls
 * once for Super Essence when its table is in the essence set, then once for each material whose
 * table list contains it. verifyTemplateCoverage logs a warning for each material whose id is not
 * a key of the template map.
 */
package net.sylemex.loot;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import net.sylemex.config.BladeConfig;
import net.sylemex.item.BladeItems;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.LootGenerateEvent;

/**
 * Loot integration.
 *
 *  • SUPER ESSENCE drops from slain monsters (looting-scaled) and is stocked
 *    into selected structure loot tables.
 *  • Template sheets are stocked into thematic structure chests per material.
 */
public final class BladeLoot implements Listener {

    /** loot tables that stock Super Essence. */
    private static final Set<String> SUPER_ESSENCE_CHESTS = Set.of(
        "minecraft:chests/ancient_city",
        "minecraft:chests/nether_bridge",
        "minecraft:chests/end_city_treasure",
        "minecraft:chests/bastion_treasure",
        "minecraft:chests/simple_dungeon",
        "minecraft:chests/abandoned_mineshaft",
        "minecraft:chests/stronghold_corridor",
        "minecraft:chests/desert_pyramid",
        "minecraft:chests/buried_treasure",
        "minecraft:chests/shipwreck_treasure",
        "minecraft:chests/trial_chambers/corridor",
        "minecraft:chests/trial_chambers/supply"
    );

    /** per-material structure templates. */
    private static final Map<String, List<String>> TEMPLATE_TABLES = Map.ofEntries(
        Map.entry("echo",      List.of("minecraft:chests/ancient_city")),
        Map.entry("blaze",     List.of("minecraft:chests/nether_bridge")),
        Map.entry("end",       List.of("minecraft:chests/end_city_treasure")),
        Map.entry("netherite", List.of("minecraft:chests/bastion_treasure")),
        Map.entry("diamond",   List.of("minecraft:chests/stronghold_corridor", "minecraft:chests/simple_dungeon")),
        Map.entry("emerald",   List.of("minecraft:chests/village/village_weaponsmith")),
        Map.entry("quartz",    List.of("minecraft:chests/bastion_other")),
        Map.entry("copper",    List.of("minecraft:chests/abandoned_mineshaft")),
        Map.entry("amethyst",  List.of("minecraft:chests/trial_chambers/corridor", "minecraft:chests/trial_chambers/supply")),
        Map.entry("prismarine",List.of("minecraft:chests/buried_treasure", "minecraft:chests/shipwreck_treasure")),
        Map.entry("sculk",     List.of("minecraft:chests/ancient_city")),
        Map.entry("frost",     List.of("minecraft:chests/igloo_chest", "minecraft:chests/village/village_snowy_house")),
        Map.entry("soul",      List.of("minecraft:chests/bastion_bridge")),
        Map.entry("storm",     List.of("minecraft:chests/pillager_outpost", "minecraft:chests/woodland_mansion")),
        Map.entry("obsidian",  List.of("minecraft:chests/ruined_portal"))
    );

    /** Warns about every material that has no template loot source. */
    public static void verifyTemplateCoverage(Logger log) {
        for (BladeMaterial m : BladeMaterials.all()) {
            // onLoot looks up tables by m.id(), so a material missing here never has a template
            // added to any chest.
            if (!TEMPLATE_TABLES.containsKey(m.id())) {
                log.warning("[Blade] Material '" + m.id() + "' has no template loot source"
                    + " — its weapons/armor are unobtainable in survival.");
            }
        }
    }

    /** Super Essence from slain monsters. */
    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        // Only Monster instances can drop essence; passive mobs and players never do.
        if (!(event.getEntity() instanceof Monster)) return;
        // Null when no player is credited with the kill; by default such deaths drop nothing.
        Player killer = event.getEntity().getKiller();
        // Optional toggle: require a player kill for drops.
        if (killer == null && BladeConfig.b("super-essence.require-player-kill", true)) return;

        // With the default 0.025 and a Looting III weapon, the chance is 0.025 + 3 × 0.01 = 0.055,
        // or 5.5%.
        double chance = BladeConfig.d("super-essence.mob-drop-chance", 0.025);
        if (killer != null) {
            // The level is 0 when the held item has no Looting, which leaves the base chance
            // unchanged.
            int looting = killer.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOTING);
            chance += looting * BladeConfig.d("super-essence.looting-bonus", 0.01);
        }
        // nextDouble returns a value in [0, 1), so a chance of 0 never drops and a chance of 1 or
        // more always does.
        if (ThreadLocalRandom.current().nextDouble() < chance) {
            event.getDrops().add(BladeItems.get("super_essence"));
        }
    }

    /** Stock Super Essence and Blade templates into structure loot. */
    @EventHandler
    public void onLoot(LootGenerateEvent event) {
        // Loot generated without a table is skipped.
        if (event.getLootTable() == null) return;
        // The key in namespace:path form, such as "minecraft:chests/ancient_city", which is how
        // both lookups below are written.
        String key = event.getLootTable().getKey().toString();

        // By default 15% of chests from the listed tables gain one Super Essence.
        if (SUPER_ESSENCE_CHESTS.contains(key)
                && ThreadLocalRandom.current().nextDouble() < BladeConfig.d("super-essence.chest-chance", 0.15)) {
            event.getLoot().add(BladeItems.get("super_essence"));
        }

        double templateChance = BladeConfig.d("templates.structure-chance", 0.12);
        // Each material rolls on its own, so an ancient city chest, listed for both echo and
        // sculk, can gain both templates at 12% each by default.
        for (BladeMaterial m : BladeMaterials.all()) {
            List<String> tables = TEMPLATE_TABLES.get(m.id());
            if (tables != null && tables.contains(key)
                    && ThreadLocalRandom.current().nextDouble() < templateChance) {
                event.getLoot().add(BladeItems.get(m.templateId()));
            }
        }
    }
}
