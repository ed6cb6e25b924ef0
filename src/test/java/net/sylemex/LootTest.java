/*
 * Checks when super essence drops and what chest loot gains. Every chance is set to 1 so rolls
 * always succeed and the counts can be exact. Kills go through killByAlex, so the killer is a
 * player. Items are matched by their Blade id.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.sylemex.item.BladeItems;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LootTest extends ServerHarness {

    @Override
    protected Map<String, Object> settings() {
        // These replace the bundled values before Blade enables. Later reconfigure calls write
        // only their own keys, so any chance left out keeps its value.
        return Map.of("super-essence.mob-drop-chance", 1, "super-essence.chest-chance", 1,
                "templates.structure-chance", 1);
    }

    private void killByAlex(LivingEntity mob) {
        // At 0.5 health one unarmed blow from Alex kills the mob, so the kill is credited to a
        // player.
        mob.setHealth(0.5);
        player.attack(mob);
    }

    private long essencesOnGround() {
        return world.getEntitiesByClass(Item.class).stream()
                .filter(i -> "super_essence".equals(BladeItems.idOf(i.getItemStack()))).count();
    }

    private List<String> chest(String table) {
        // The assertions compare lists, so both the order and the exact contents of the filled
        // chest matter.
        return server.fillChest(table).stream().map(BladeItems::idOf).toList();
    }

    @Test
    void zombieKilledByAlexDropsSuperEssence() {
        killByAlex(zombie(0.5, 2));
        assertEquals(1, essencesOnGround());
    }

    @Test
    void dropNeedsMonsterAndPlayerKillChanceScalesWithLooting() throws Exception {
        killByAlex(world.spawn(new Location(world, 0.5, 65, 2), Cow.class));
        // This zombie dies from damage with no source, so it has no player killer. Together with
        // the cow, it must drop nothing.
        zombie(3, 3).damage(20); // no killer
        assertEquals(0, essencesOnGround());
        // Since writeConfig keeps earlier keys, this chance stays 0 for the rest of the test.
        reconfigure(Map.of("super-essence.mob-drop-chance", 0));
        killByAlex(zombie(0.5, 2));
        assertEquals(0, essencesOnGround());
        reconfigure(Map.of("super-essence.looting-bonus", 1.0));
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        sword.addUnsafeEnchantment(Enchantment.LOOTING, 1);
        player.getInventory().setItemInMainHand(sword);
        killByAlex(zombie(0.5, 2));
        assertEquals(1, essencesOnGround());
    }

    @Test
    void listedChestsGetEssenceAndTheirTemplatesOthersNothing() {
        assertEquals(List.of("super_essence", "echo_upgrade_template", "sculk_upgrade_template"),
                chest("minecraft:chests/ancient_city"));
        assertEquals(List.of("emerald_upgrade_template"), chest("minecraft:chests/village/village_weaponsmith"));
        assertEquals(List.of(), chest("minecraft:chests/village/village_plains_house"));
    }
}
