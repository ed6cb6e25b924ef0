/*
 * Tests Blade's melee path by having Alex attack zombies and measuring the health they lose. It
 * covers passives, the level bonus, weapon XP and level-ups, the rarity gate, scaling of vanilla
 * swords with reforges, and conditional, chance-based and on-hit effects. It also checks that
 * BladeDamage.deal and thorns bypass passives and XP. Each zombie stands at its own spot, and
 * bonuses are read off the exact damage.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.item.Reforge;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.host.Text;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Job 8: a melee hit through AbilityListener.onHit. Sword damage = 6.0 + the material's bonus. */
class MeleeTest extends ServerHarness {

    /** Holds a fresh copy of the weapon, hits the target once and returns the health it lost. */
    private double hit(String weapon, LivingEntity target) {
        hold(weapon);
        double before = target.getHealth();
        player.attack(target);
        // A killing blow can take at most the target's starting health, so the damage dealt is
        // only fully seen on targets that survive.
        return before - target.getHealth();
    }

    private Zombie zombie(double x, double z, double health) {
        // The health is set after spawning, for wounded targets or ones a single hit will kill.
        Zombie zombie = zombie(x, z);
        zombie.setHealth(health);
        return zombie;
    }

    @Test
    void bladeHitLandsPassivesLevelBonusAndXp() {
        // The bonus here counts two levels at 0.5 each. The zombie starts at 20 and takes 7.5 + 3
        // + 1 = 11.5, leaving 8.5.
        WeaponProgress.setLevel(player, hold("echo_sword"), 3);
        Zombie zombie = zombie(0.5, 2);
        player.attack(zombie);
        // 7.5 + resonance 3 (full-health target) + level bonus 2 * 0.5
        assertEquals(8.5, zombie.getHealth(), 1e-9);
        // One hit is worth 2 XP.
        assertEquals(2, WeaponProgress.xp(held()));
    }

    @Test
    void rarityGateKillXpAndLevelUp() throws Exception {
        // Charged is forced to a chance of 1.0, so a 6.5 result shows that the rarity gate, not
        // luck, kept both passives off.
        reconfigure(Map.of("abilities.charged.chance", 1.0));
        // Uncommon: smite would add 5 against the undead zombie, charged would zap for 3.
        assertEquals(6.5, hit("quartz_sword", zombie(0.5, 2)), 1e-9);
        assertEquals(6.5, hit("copper_sword", zombie(3.5, 2)), 1e-9);

        WeaponProgress.gainXp(player, hold("echo_sword"), 40);
        // At 5 health the echo sword kills it, so the kill XP is added on top of the hit XP.
        Zombie weak = zombie(6.5, 2, 5);
        player.attack(weak);
        assertTrue(weak.isDead());
        // 40 + 2 per hit + 8 per kill = 50: level 2 with 0 XP
        assertEquals(2, WeaponProgress.level(held()));
        assertEquals(0, WeaponProgress.xp(held()));
        String lore = String.join("\n", held().getItemMeta().lore().stream().map(Text::plain).toList());
        // At level 2 the bar is empty and the next level needs 75 XP.
        assertTrue(lore.contains("Level 2  ░░░░░░░░░░  0/75 XP"), lore);
        // The newest action bar is the level-up message.
        assertEquals("✦ Level 2 ✦", player.getActionBars().get(player.getActionBars().size() - 1));
    }

    @Test
    void vanillaSwordIsScaledAndKeepsItsReforgeProc() {
        player.getInventory().setItemInMainHand(
                BladeItems.reforge(new ItemStack(Material.IRON_SWORD), Reforge.FLAMING));
        Zombie zombie = zombie(0.5, 2);
        player.attack(zombie);
        // An iron sword's 6.0 is scaled by 0.85, so the zombie keeps 20 − 5.1 = 14.9.
        assertEquals(20 - 6.0 * 0.85, zombie.getHealth(), 1e-9);
        // The Flaming reforge still ignites the zombie after the scaling.
        assertTrue(zombie.getFireTicks() >= 60);
    }

    @Test
    void bladeDamageAndThornsRunNoPassivesOrXp() {
        hold("echo_sword");
        Zombie zombie = zombie(0.5, 2);
        BladeDamage.deal(zombie, 5, player); // resonance would add 3 on a full-health target
        // Exactly 5 is dealt, with no resonance +3, so 15 remains.
        assertEquals(15, zombie.getHealth(), 1e-9);
        Zombie thorned = zombie(3.5, 2);
        // Thorns damage caused by Alex also skips the echo sword's resonance.
        thorned.hurt(new EntityDamageByEntityEvent(player, thorned, DamageCause.THORNS, 5));
        assertEquals(15, thorned.getHealth(), 1e-9);
        assertEquals(0, WeaponProgress.xp(held()));
    }

    @Test
    void conditionalBonusesNeedTheirCondition() {
        // At 15 of 20 health the zombie is wounded, so resonance adds nothing.
        assertEquals(7.5, hit("echo_sword", zombie(0.5, 2, 15)), 1e-9); // resonance: wounded
        // Water fills the block where the next zombie stands. The zombie at 6.5 stays dry and gets
        // no +4.
        world.setTypeAt(3, 65, 2, Material.WATER);
        assertEquals(7 + 4, hit("prismarine_sword", zombie(3.5, 2)), 1e-9);
        assertEquals(7, hit("prismarine_sword", zombie(6.5, 2)), 1e-9);
        Zombie frozen = zombie(9.5, 2);
        // 100 freeze ticks count as frozen for the frost sword's +4.
        frozen.setFreezeTicks(100);
        assertEquals(7.5 + 4, hit("frost_sword", frozen), 1e-9);
        assertEquals(7.5, hit("frost_sword", zombie(12.5, 2)), 1e-9);
        // Spawned at y 68 above the floor at 64, with no tick run, it is still airborne when hit.
        Zombie airborne = world.spawn(new Location(world, 0.5, 68, 8.5), Zombie.class);
        assertEquals(8 + 5, hit("storm_sword", airborne), 1e-9);
        assertEquals(8, hit("storm_sword", zombie(3.5, 8)), 1e-9);
        // 8 of 20 is exactly 40%, so the wrath threshold includes its edge.
        player.setHealth(8); // wrath: at or below 40%
        assertEquals(9 + 4, hit("netherite_sword", zombie(6.5, 8)), 1e-9);
        player.setHealth(20);
        assertEquals(9, hit("netherite_sword", zombie(9.5, 8)), 1e-9);
    }

    @Test
    void chancePassivesFollowTheConfiguredChance() throws Exception {
        // Both chances are forced to 1.0. The zombie at −10, −10 is far from every other one.
        reconfigure(Map.of("abilities.sharpened.chance", 1.0, "abilities.shatter.chance", 1.0));
        assertEquals(7.5 + 4, hit("diamond_sword", zombie(-10, -10)), 1e-9);
        // Spawned first, 2 blocks from the amethyst target. It takes 40% of the 7 damage as splash
        // and keeps 17.2.
        Zombie near = zombie(2.5, 3);
        assertEquals(7, hit("amethyst_sword", zombie(0.5, 3)), 1e-9);
        assertEquals(20 - 7 * 0.4, near.getHealth(), 1e-9);
        assertEquals(2, WeaponProgress.xp(held())); // the splash earns no XP of its own

        reconfigure(Map.of("abilities.sharpened.chance", 0.0, "abilities.shatter.chance", 0.0));
        assertEquals(7.5, hit("diamond_sword", zombie(-10, 10)), 1e-9);
        // This zombie is only 1.5 blocks from the target, yet gets no splash once the shatter
        // chance is 0.
        Zombie calm = zombie(11.5, 10);
        hit("amethyst_sword", zombie(10, 10));
        assertEquals(20, calm.getHealth(), 1e-9);
    }

    @Test
    void onHitEffectsLifestealAndExecute() {
        Zombie burnt = zombie(0.5, 2);
        hit("blaze_sword", burnt);
        // Fire ticks are set to exactly 80, not at least 80.
        assertEquals(80, burnt.getFireTicks());
        Zombie withered = zombie(3.5, 2);
        hit("soul_sword", withered);
        assertEquals(60, withered.getPotionEffect(PotionEffectType.WITHER).getDuration());
        Zombie weakened = zombie(6.5, 2);
        hit("obsidian_sword", weakened);
        assertEquals(60, weakened.getPotionEffect(PotionEffectType.WEAKNESS).getDuration());

        // From 10 health, emerald lifesteal returns 15% of 7 = 1.05.
        player.setHealth(10);
        hit("emerald_sword", zombie(9.5, 2));
        assertEquals(10 + 7 * 0.15, player.getHealth(), 1e-9);

        Zombie low = zombie(12.5, 2);
        Zombie healthy = zombie(15.5, 2);
        // With max health 100, 30% is 30, so health 30 executes for +6 and health 31 does not.
        low.getAttribute(Attribute.MAX_HEALTH).setBaseValue(100);
        healthy.getAttribute(Attribute.MAX_HEALTH).setBaseValue(100);
        low.setHealth(30); // execute threshold 30% is inclusive
        healthy.setHealth(31);
        assertEquals(8.5 + 6, hit("sculk_sword", low), 1e-9);
        assertEquals(8.5, hit("sculk_sword", healthy), 1e-9);
    }

    @Test
    void voidStrikeOnlyJustAfterABlink() {
        assertEquals(8, hit("end_sword", zombie(0.5, 2)), 1e-9);
        // Right-clicking with the end sword held blinks. The next hit gets +5.
        server.rightClick(player, null); // blink
        assertEquals(8 + 5, hit("end_sword", zombie(3.5, 2)), 1e-9);
        // After 61 ticks the blink no longer counts as recent.
        server.tick(61);
        assertEquals(8, hit("end_sword", zombie(6.5, 2)), 1e-9);
    }
}
