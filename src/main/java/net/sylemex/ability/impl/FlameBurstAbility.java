/*
 * Active area ability that hits every target BladeTargeting.nearby returns around the caster. Each
 * target is set on fire, damaged through BladeDamage with the caster as source, and pushed
 * outward. Flame and smoke particles and two sounds follow. Radius, burn time and damage are read
 * from BladeConfig on each use.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Sets nearby foes ablaze and blasts knockback (active). */
public final class FlameBurstAbility implements Ability {

    @Override public String id() { return "flame_burst"; }
    @Override public boolean isActive() { return true; }
    /**
     * Passes 100 ticks as the default to BladeConfig.cooldown, keyed by this ability's id.
     */
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 100); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double radius = BladeConfig.d("abilities.flame_burst.radius", 4.0);
        // Burn time is in seconds, so it is multiplied by 20 below to get ticks.
        int fire = BladeConfig.i("abilities.flame_burst.fire-seconds", 5);
        double damage = BladeConfig.d("abilities.flame_burst.damage", 4.0);

        for (LivingEntity target : BladeTargeting.nearby(player, player.getLocation(), radius)) {
            target.setFireTicks(fire * 20);
            BladeDamage.deal(target, damage, player);
            // Knockback direction is the offset from caster to target with Y forced to 0.45. For a
            // target 3 blocks east, (3, 0.45, 0) normalized and scaled by 0.6 gives about (0.59,
            // 0.09, 0).
            Vector kb = target.getLocation().toVector()
                    .subtract(player.getLocation().toVector()).setY(0.45);
            if (kb.lengthSquared() > 0) {
                // The push is added to the target's current velocity instead of replacing it, so
                // existing motion is kept.
                target.setVelocity(target.getVelocity().add(kb.normalize().multiply(0.6)));
            }
        }

        // Particle spread scales with the radius, so a larger configured radius also widens the
        // visual.
        player.getWorld().spawnParticle(Particle.FLAME,
                player.getLocation().add(0, 1.0, 0), 90, radius * 0.55, 0.5, radius * 0.55, 0.04);
        player.getWorld().spawnParticle(Particle.LARGE_SMOKE,
                player.getLocation().add(0, 1.0, 0), 24, radius * 0.4, 0.4, radius * 0.4, 0.02);
        player.getWorld().playSound(player.getLocation(), "entity.blaze.shoot", 1.0f, 0.7f);
        player.getWorld().playSound(player.getLocation(), "item.firecharge.use", 1.0f, 0.9f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Flame Burst — ignite & blast back nearby foes")
                .color(NamedTextColor.GOLD);
    }
}
