/*
 * Rolls a configurable chance on each hit and, on success, adds a flat bonus to the damage and
 * shows crit particles. Chance and bonus read from config under the ability's id, defaulting to
 * the constructor values.
 */
package net.sylemex.ability.impl;

import java.util.concurrent.ThreadLocalRandom;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/** Chance for a boosted hit, tinted with vanilla crit particles. */
public final class CritChanceAbility implements Ability {

    private final String id;
    private final double chance;
    private final double bonus;
    private final Component lore;

    public CritChanceAbility(String id, double chance, double bonus, Component lore) {
        this.id = id;
        this.chance = chance;
        this.bonus = bonus;
        this.lore = lore;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        if (ThreadLocalRandom.current().nextDouble() >= BladeConfig.d("abilities." + id + ".chance", chance)) {
            return;
        }
        double amount = BladeConfig.d("abilities." + id + ".bonus", bonus);
        // Inside a damage event the bonus joins that hit, so a 7-damage swing with bonus 4 lands
        // as 11. Without an event it is dealt as a separate BladeDamage hit.
        if (event != null) {
            event.setDamage(event.getDamage() + amount);
        } else {
            BladeDamage.deal(target, amount, attacker);
        }
        // Particles show only when the roll succeeded.
        target.getWorld().spawnParticle(Particle.CRIT,
                target.getLocation().add(0, 1, 0), 12, 0.3, 0.3, 0.3, 0.2);
    }

    @Override
    public Component lore() {
        return lore;
    }
}
