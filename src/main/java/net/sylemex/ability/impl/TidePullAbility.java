/*
 * Active area ability that pulls targets around the caster toward them and slows every one of
 * them, without dealing damage. Targets come from BladeTargeting.nearby, and radius and slow time
 * are read from BladeConfig on each use. Bubble and splash particles and a splash sound mark the
 * cast.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** Drags nearby foes toward you (active). */
public final class TidePullAbility implements Ability {

    @Override public String id() { return "tide_pull"; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 120); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double radius = BladeConfig.d("abilities.tide_pull.radius", 6.0);
        int slow = BladeConfig.i("abilities.tide_pull.slow-ticks", 40);

        for (LivingEntity target : BladeTargeting.nearby(player, player.getLocation(), radius)) {
            // Pull toward the player.
            Vector pull = player.getLocation().toVector()
                    .subtract(target.getLocation().toVector());
            // Only targets more than 1 block from the caster are pulled; closer ones are just
            // slowed. This also keeps a near-zero vector out of normalize.
            if (pull.lengthSquared() > 1) {
                // Y is set after scaling, so every pull has the same 0.8 horizontal speed and 0.25
                // upward. A target 5 blocks west gets (0.8, 0.25, 0) added.
                pull.normalize().multiply(0.8).setY(0.25);
                target.setVelocity(target.getVelocity().add(pull));
            }
            // Slowness uses amplifier 1, meaning Slowness II, and applies to every target whether
            // or not it was pulled.
            target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, slow, 1));
        }
        // Both particle clouds are centred one block up, and their spread scales with the radius.
        player.getWorld().spawnParticle(Particle.BUBBLE_POP,
                player.getLocation().add(0, 1.0, 0), 60, radius * 0.5, 0.5, radius * 0.5, 0.05);
        player.getWorld().spawnParticle(Particle.SPLASH,
                player.getLocation().add(0, 1.0, 0), 40, radius * 0.4, 0.4, radius * 0.4, 0.1);
        player.getWorld().playSound(player.getLocation(), "entity.player.splash", 1.0f, 0.8f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Tide Pull — drag nearby foes toward you")
                .color(NamedTextColor.AQUA);
    }
}
