/*
 * Active ability that runs in two phases. onUse launches the caster forward and up, then starts a
 * repeating BukkitRunnable that polls once per tick. When the caster lands, slam damages and lifts
 * every target around them. Radius and damage are read once at cast time and captured by the task,
 * so config changes made mid-leap do not affect that slam.
 */
package net.sylemex.ability.impl;

import net.sylemex.BladePlugin;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/** Leaps forward and slams the ground for AoE damage (active). */
public final class LeapSlamAbility implements Ability {

    @Override public String id() { return "soul_slam"; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 130); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double radius = BladeConfig.d("abilities.soul_slam.radius", 4.5);
        double damage = BladeConfig.d("abilities.soul_slam.damage", 7.0);

        // Launch the player forward and up.
        Vector launch = player.getEyeLocation().getDirection().normalize().multiply(0.5).setY(0.9);
        // setVelocity replaces the caster's current motion rather than adding to it.
        player.setVelocity(launch);
        player.getWorld().playSound(player.getLocation(), "block.soul_soil.break", 1.0f, 0.8f);

        // The task first runs 2 ticks after the cast and then every tick; ticks counts how many
        // times it has run.
        new BukkitRunnable() {
            int ticks = 0;
            @Override
            public void run() {
                ticks++;
                // Stops polling if the caster logs out, so the slam never fires for an offline
                // player.
                if (!player.isOnline()) { cancel(); return; }
                // The ticks > 4 check skips the first few polls, because the caster can still
                // count as on the ground right after launch and would otherwise slam at once.
                if (ticks > 4 && player.isOnGround()) {
                    slam(player, radius, damage);
                    cancel();
                    return;
                }
                // After 60 polls without landing, the task ends with no slam.
                if (ticks > 60) cancel(); // safety cap
            }
        }.runTaskTimer(BladePlugin.get(), 2L, 1L);
    }

    /**
     * Uses the caster's position at landing, not at cast, as the centre of the area.
     */
    private void slam(Player player, double radius, double damage) {
        for (LivingEntity target : BladeTargeting.nearby(player, player.getLocation(), radius)) {
            BladeDamage.deal(target, damage, player);
            // Each target gets the offset from the caster with Y set to 0.6, normalized and scaled
            // to 0.5, then added to its velocity.
            Vector up = target.getLocation().toVector()
                    .subtract(player.getLocation().toVector()).setY(0.6);
            if (up.lengthSquared() > 0) {
                target.setVelocity(target.getVelocity().add(up.normalize().multiply(0.5)));
            }
        }
        player.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                player.getLocation(), 60, radius * 0.5, 0.2, radius * 0.5, 0.05);
        player.getWorld().spawnParticle(Particle.EXPLOSION,
                player.getLocation(), 3, 0.5, 0.1, 0.5, 0.0);
        player.getWorld().playSound(player.getLocation(), "entity.wither.shoot", 1.0f, 0.7f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Soul Slam — leap, then crash down in an area")
                .color(NamedTextColor.DARK_AQUA);
    }
}
