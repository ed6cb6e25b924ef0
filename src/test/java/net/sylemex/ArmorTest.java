/*
 * Tests armour set bonuses and material perks on the simulated server. wear equips helmet,
 * chestplate and leggings of one material with boots of a possibly different one, then runs 40
 * ticks so the periodic set check applies its effects. Other tests let a zombie or projectile hit
 * the player and check the health left afterwards. The last test calls perks of locked materials
 * directly through ArmorPerks.get, because wearing those sets never triggers them.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.sylemex.combat.ArmorPerks;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.SetBonus;
import net.sylemex.item.BladeItems;

import org.bukkit.entity.Projectile;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ArmorTest extends ServerHarness {

    /** Alex puts on helmet, chestplate and leggings of m and boots of another material; the set loop runs. */
    private void wear(String m, String boots) {
        PlayerInventory inv = player.getInventory();
        inv.setHelmet(BladeItems.get(m + "_helmet"));
        inv.setChestplate(BladeItems.get(m + "_chestplate"));
        inv.setLeggings(BladeItems.get(m + "_leggings"));
        inv.setBoots(BladeItems.get(boots + "_boots"));
        // Forty ticks give the set loop time to run at least once before the assertions.
        server.tick(40);
    }

    @Test
    void fullSetGivesItsEffectMixedSetNothing() {
        // Diamond boots break the set, so there is no active set and no effect. Swapping to
        // netherite boots completes it and grants resistance.
        wear("netherite", "diamond");
        assertNull(SetBonus.activeSet(player));
        assertTrue(player.getActivePotionEffects().isEmpty());
        wear("netherite", "netherite");
        assertTrue(SetBonus.hasSet(player, "netherite"));
        assertTrue(player.hasPotionEffect(PotionEffectType.RESISTANCE));
    }

    @Test
    void netheriteSetTakesZombieHitsOneLighter() {
        wear("netherite", "netherite");
        // A zombie hit costs 2 with netherite switched off (see below), so 19 here means the set
        // took the hit down to 1.
        zombie(0.5, 2).attack(player);
        assertEquals(19, player.getHealth(), 1e-9);
    }

    @Test
    void perksSkipOwnShotsBladeDamageSwitchedOffAndLockedSets() throws Exception {
        wear("netherite", "netherite");
        Zombie zombie = zombie(0.5, 2);
        // The player's own shot and BladeDamage.deal each cost the full 3. Only the zombie's shot
        // is reduced, to 2, giving 20 − 3 − 3 − 2 = 12.
        Projectile own = new Projectile(), theirs = new Projectile();
        own.setShooter(player);
        theirs.setShooter(zombie);
        player.damage(3, own);
        BladeDamage.deal(player, 3, zombie);
        player.damage(3, theirs);
        assertEquals(20 - 3 - 3 - 2, player.getHealth(), 1e-9);
        // With the netherite perk switched off, the zombie's hit costs the full 2, taking health
        // from 12 to 10.
        reconfigure(Map.of("armor-perks.netherite.enabled", false));
        zombie.attack(player);
        assertEquals(10, player.getHealth(), 1e-9);
        wear("blaze", "blaze"); // RARE: its perk (attackers catch fire) is locked
        zombie.attack(player);
        assertEquals(0, zombie.getFireTicks());
    }

    @Test
    void obsidianBluntsHeavyHitsStormShocksEveryFourthAttacker() {
        wear("obsidian", "obsidian");
        // The heavy hit of 10 comes through as 8, while 7 passes unchanged, leaving 20 − 8 − 7 =
        // 5.
        player.hurt(new EntityDamageEvent(player, DamageCause.CUSTOM, 10));
        player.hurt(new EntityDamageEvent(player, DamageCause.CUSTOM, 7));
        assertEquals(20 - 8 - 7, player.getHealth(), 1e-9);
        player.setHealth(20);
        wear("storm", "storm");
        Zombie zombie = zombie(0.5, 2);
        // The first three attackers take no shock. The fourth hit costs the zombie 3, taking it
        // from 20 to 17.
        for (int i = 0; i < 3; i++) zombie.attack(player);
        assertEquals(20, zombie.getHealth(), 1e-9);
        zombie.attack(player);
        assertEquals(17, zombie.getHealth(), 1e-9);
    }

    /** Quartz and copper (UNCOMMON), prismarine, emerald and diamond (RARE) never reach their perk from a worn set. */
    @Test
    void perksOfLockedMaterialsFollowTheirOwnRules() {
        EntityDamageEvent fall = new EntityDamageEvent(player, DamageCause.FALL, 5);
        EntityDamageEvent bolt = new EntityDamageEvent(player, DamageCause.LIGHTNING, 5);
        // The quartz perk cancels fall damage and the copper perk cancels lightning damage.
        ArmorPerks.get("quartz").onDamaged(player, fall);
        ArmorPerks.get("copper").onDamaged(player, bolt);
        assertTrue(fall.isCancelled() && bolt.isCancelled());
        Zombie zombie = zombie(0.5, 2);
        // When attacked, the prismarine perk slows the attacker.
        ArmorPerks.get("prismarine").onDamagedBy(player, zombie,
                new EntityDamageByEntityEvent(zombie, player, DamageCause.ENTITY_ATTACK, 2));
        assertTrue(zombie.hasPotionEffect(PotionEffectType.SLOWNESS));
        player.setHealth(10);
        // A 3-point hit gives no regeneration, while a 5-point hit does, so the emerald perk only
        // reacts to larger hits.
        ArmorPerks.get("emerald").onDamaged(player, new EntityDamageEvent(player, DamageCause.CUSTOM, 3));
        assertFalse(player.hasPotionEffect(PotionEffectType.REGENERATION));
        ArmorPerks.get("emerald").onDamaged(player, new EntityDamageEvent(player, DamageCause.CUSTOM, 5));
        assertTrue(player.hasPotionEffect(PotionEffectType.REGENERATION));
        // One diamond perk tick gives 4 absorption.
        ArmorPerks.get("diamond").onTick(player);
        assertEquals(4, player.getAbsorptionAmount(), 1e-9);
    }
}
