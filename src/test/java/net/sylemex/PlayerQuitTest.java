/*
 * Checks that quitting clears three kinds of per-player state: blink recency, the active armor set
 * and the hit counter behind the storm set's Static Discharge. After a rejoin, the set is active
 * again once ticks pass, and the hit count starts over.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import net.sylemex.ability.BlinkTracker;
import net.sylemex.combat.SetBonus;
import net.sylemex.item.BladeItems;

import org.bukkit.entity.Zombie;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class PlayerQuitTest extends ServerHarness {

    @Test
    void quittingClearsBlinkSetAndPerkState() {
        PlayerInventory inv = player.getInventory();
        inv.setHelmet(BladeItems.get("storm_helmet"));
        inv.setChestplate(BladeItems.get("storm_chestplate"));
        inv.setLeggings(BladeItems.get("storm_leggings"));
        inv.setBoots(BladeItems.get("storm_boots"));
        // The set is only expected after ticks have run; none of the assertions checks it before
        // this.
        server.tick(40);
        hold("end_sword");
        server.rightClick(player, null); // blink
        assertTrue(BlinkTracker.recent(player, 20));
        assertEquals("storm", SetBonus.activeSet(player));
        Zombie zombie = zombie(0.5, 9);
        for (int i = 0; i < 3; i++) zombie.attack(player); // Static Discharge counts hits: every 4th shocks

        server.quit(player);
        assertFalse(BlinkTracker.recent(player, 20));
        assertNull(SetBonus.activeSet(player));

        server.join(player);
        // After rejoining, 20 ticks pass before the set is checked.
        server.tick(20);
        assertEquals("storm", SetBonus.activeSet(player));
        zombie.attack(player); // first hit since rejoining: no discharge
        // The zombie is unhurt: three hits before quitting plus this one would have made the
        // fourth, so the count was reset.
        assertEquals(20, zombie.getHealth());
    }
}
