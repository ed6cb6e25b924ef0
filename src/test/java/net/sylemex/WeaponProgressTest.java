/*
 * Checks weapon progression at the bundled defaults: the XP curve across levels, capping at max
 * level, lore and action-bar feedback, ranks, the melee bonus and the cooldown factor with its
 * floor. forged sets both a level and a forge tier on one held echo sword so bonuses can be read
 * for any pair.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.ItemKeys;

import org.bukkit.host.Text;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** The rules jobs 3, 7, 8 and 14 rest on, at the bundled defaults. */
class WeaponProgressTest extends ServerHarness {

    private String lore() {
        return String.join("\n", held().getItemMeta().lore().stream().map(Text::plain).toList());
    }

    @Test
    void xpCurveCrossesLevelsAndStopsAtMax() {
        assertEquals(50, WeaponProgress.xpToNext(1));
        assertEquals(75, WeaponProgress.xpToNext(2));
        // 130 = 50 + 75 + 5, which reaches level 3 with 5 of 100 XP.
        WeaponProgress.gainXp(player, hold("echo_sword"), 130);
        assertEquals(3, WeaponProgress.level(held()));
        assertEquals(5, WeaponProgress.xp(held()));
        assertTrue(lore().contains("Level 3  █░░░░░░░░░  5/100 XP"), lore());
        // Crossing two levels in one call gives only one message.
        assertEquals(List.of("✦ Level 3 ✦"), player.getActionBars()); // one feedback per call

        // Levels stop at 10 however much XP is given.
        WeaponProgress.gainXp(player, held(), 100_000);
        assertEquals(10, WeaponProgress.level(held()));
        assertEquals(0, WeaponProgress.xp(held())); // leftover discarded
        assertTrue(lore().contains("Level 10 · MAX"), lore());
        assertEquals("✦ MAX LEVEL ✦", player.getActionBars().get(1));
        // At max level, more XP is ignored and sends no new message.
        WeaponProgress.gainXp(player, held(), 50);
        assertEquals(0, WeaponProgress.xp(held()));
        assertEquals(2, player.getActionBars().size());
    }

    @Test
    void ranksMeleeBonusAndCooldownFloor() {
        // The expected ranks put levels 1–3 at rank 0, level 4 at rank 1, level 9 at rank 2 and
        // level 10 at rank 3.
        assertEquals(0, WeaponProgress.rank(3));
        assertEquals(1, WeaponProgress.rank(4));
        assertEquals(2, WeaponProgress.rank(9));
        assertEquals(3, WeaponProgress.rank(10));
        assertEquals(3, WeaponProgress.rank(13)); // capped at max-rank

        assertEquals(0.0, WeaponProgress.meleeBonus(hold("echo_sword")), 1e-9);
        // At level 5 and tier 3 the bonus is 0.5 × 4 + 2.0 × 2 = 6.
        assertEquals(0.5 * 4 + 2.0 * 2, WeaponProgress.meleeBonus(forged(5, 3)), 1e-9);
        // At rank 3 and tier 4 the factor is 1 − 0.24 − 0.24 = 0.52.
        assertEquals(1 - 0.08 * 3 - 0.08 * 3, WeaponProgress.cooldownFactor(forged(10, 4)), 1e-9);
        // Tier 6 gives 1 − 0.24 − 0.40 = 0.36, below the 0.4 floor.
        assertEquals(0.4, WeaponProgress.cooldownFactor(forged(10, 6)), 1e-9); // 0.36 raised to the floor
    }

    /** A held echo sword at the given level and forge tier. */
    private ItemStack forged(int level, int tier) {
        WeaponProgress.setLevel(player, hold("echo_sword"), level);
        ItemStack weapon = held();
        ItemMeta meta = weapon.getItemMeta();
        // The tier goes straight into the item's data under ItemKeys.TIER. getItemMeta returns a
        // copy, so setItemMeta is needed to store it.
        meta.getPersistentDataContainer().set(ItemKeys.TIER, PersistentDataType.INTEGER, tier);
        weapon.setItemMeta(meta);
        return weapon;
    }
}
