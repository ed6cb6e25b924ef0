/*
 * One class that serves several active area abilities. Each is built with its own id, radius,
 * damage, optional potion effect, particle, sound and lore. On use it damages every target around
 * the caster through BladeDamage, applies the effect if one was given, and pushes each target
 * outward. It then plays the configured particle, an explosion burst and two sounds. Only radius,
 * damage and cooldown can be overridden in config under abilities.<id>; the effect, its duration
 * and its amplifier are fixed per instance.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** Shared ability that damages + knocks back everyone in a radius. */
public final class ShockwaveAbility implements Ability {

    private final String id;
    private final double radius;
    private final double damage;
    /**
     * May be null, which means the wave only damages and knocks back.
     */
    private final PotionEffectType effect;
    /**
     * Effect duration in ticks; no config key overrides it.
     */
    private final int effectTicks;
    /**
     * Zero-based potion amplifier, so 0 is level I; no config key overrides it.
     */
    private final int amplifier;
    private final String sound;
    /**
     * Main particle for the wave, drawn in addition to the fixed explosion particle.
     */
    private final Particle particle;
    private final Component lore;
    private final int defaultCooldown;

    public ShockwaveAbility(String id, double radius, double damage, PotionEffectType effect,
                            int effectTicks, int amplifier, String sound, Particle particle,
                            Component lore, int defaultCooldown) {
        this.id = id;
        this.radius = radius;
        this.damage = damage;
        this.effect = effect;
        this.effectTicks = effectTicks;
        this.amplifier = amplifier;
        this.sound = sound;
        this.particle = particle;
        this.lore = lore;
        this.defaultCooldown = defaultCooldown;
    }

    @Override public String id() { return id; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id, defaultCooldown); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        // Radius and damage are read from config on each use, with the constructor values as
        // defaults.
        double r = BladeConfig.d("abilities." + id + ".radius", radius);
        double dmg = BladeConfig.d("abilities." + id + ".damage", damage);

        for (LivingEntity target : BladeTargeting.nearby(player, player.getLocation(), r)) {
            BladeDamage.deal(target, dmg, player);
            // The effect is applied after damage for each target.
            if (effect != null) target.addPotionEffect(new PotionEffect(effect, effectTicks, amplifier));
            // Outward push is the offset from the caster with Y set to 0.5, normalized and scaled
            // by 0.55. For a target 4 blocks away that is about 0.55 outward and 0.07 upward,
            // added to its current velocity.
            Vector out = target.getLocation().toVector()
                    .subtract(player.getLocation().toVector()).setY(0.5);
            if (out.lengthSquared() > 0) {
                target.setVelocity(target.getVelocity().add(out.normalize().multiply(0.55)));
            }
        }
        // Spread scales with the radius from config, so overriding the radius also resizes the
        // visual.
        player.getWorld().spawnParticle(particle,
                player.getLocation().add(0, 0.2, 0), 90, r * 0.5, 0.2, r * 0.5, 0.05);
        player.getWorld().spawnParticle(Particle.EXPLOSION,
                player.getLocation().add(0, 0.3, 0), 4, r * 0.3, 0.1, r * 0.3, 0.0);
        player.getWorld().playSound(player.getLocation(), sound, 1.0f, 0.8f);
        // The explosion sound plays on every use, on top of the per-instance sound.
        player.getWorld().playSound(player.getLocation(), "entity.generic.explode", 0.6f, 1.2f);
    }

    @Override
    public Component lore() {
        return lore;
    }
}
