/*
 * Splashes part of a hit's damage onto other living entities around the target, then shows a sweep
 * particle. BladeTargeting picks the nearby entities and BladeDamage hits them. Chance, fraction
 * and radius come from config keys under shatter, the id this ability reports.
 */
package net.sylemex.ability.impl;

import java.util.concurrent.ThreadLocalRandom;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Every hit has a chance to splash {@code fraction} of its damage onto other
 * enemies within a few blocks of the target. A static guard prevents the cleave from recursing
 * through its own secondary hits.
 */
public final class CleaveAbility implements Ability {

    /**
     * Static, so a single guard is shared by every instance; while it is true, onHit returns at
     * once.
     */
    private static boolean splashing = false;

    @Override
    public String id() {
        return "shatter";
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        if (splashing || ThreadLocalRandom.current().nextDouble() >= BladeConfig.d("abilities.shatter.chance", 0.4)) {
            return;
        }
        double fraction = BladeConfig.d("abilities.shatter.fraction", 0.40);
        double radius = BladeConfig.d("abilities.shatter.radius", 3.0);
        // The base is the event's current damage, or 4.0 when there is no event. A 10-damage hit
        // with fraction 0.40 splashes 4.0 onto each other entity.
        double splash = (event != null ? event.getDamage() : 4.0) * fraction;

        splashing = true;
        try {
            for (LivingEntity other : BladeTargeting.nearby(attacker, target.getLocation(), radius)) {
                if (!other.equals(target)) {
                    BladeDamage.deal(other, splash, attacker);
                }
            }
        } finally {
            // Reset in finally so an exception during a splash cannot leave the guard set and turn
            // cleave off for good.
            splashing = false;
        }
        target.getWorld().spawnParticle(Particle.SWEEP_ATTACK, target.getLocation().add(0, 1, 0), 1, 0, 0, 0, 0);
    }

    @Override
    public Component lore() {
        return Component.text("Passive: Shatter — hits can splash to nearby foes")
                .color(NamedTextColor.LIGHT_PURPLE);
    }
}
