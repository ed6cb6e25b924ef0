/*
 * Adds flat bonus damage to a hit when the attacker blinked within a configured tick window, then
 * marks the target with portal particles.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.ability.BlinkTracker;
import net.sylemex.combat.BladeDamage;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/** Bonus damage if you blinked recently. */
public final class VoidStrikeAbility implements Ability {

    @Override public String id() { return "void_strike"; }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon, EntityDamageByEntityEvent event) {
        int window = BladeConfig.i("abilities.void_strike.window-ticks", 60);
        // Outside the window the hit is left unchanged and no particles appear.
        if (!BlinkTracker.recent(attacker, window)) return;

        double bonus = BladeConfig.d("abilities.void_strike.bonus", 5.0);
        // With an event, the bonus joins the same hit, e.g. 7 + 5 = 12; otherwise BladeDamage
        // flags the extra hit so the damage listeners skip it.
        if (event != null) {
            event.setDamage(event.getDamage() + bonus);
        } else {
            BladeDamage.deal(target, bonus, attacker);
        }
        target.getWorld().spawnParticle(Particle.PORTAL,
                target.getLocation().add(0, 1, 0), 12, 0.2, 0.4, 0.2, 0.1);
    }

    @Override public Component lore() {
        return Component.text("Passive: Void Strike — bonus damage just after a blink").color(NamedTextColor.LIGHT_PURPLE);
    }
}
