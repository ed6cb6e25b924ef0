/*
 * Active area ability that damages each target around the caster, then slows it and adds to its
 * freeze meter. Targets come from BladeTargeting.nearby and damage goes through BladeDamage with
 * the caster as source. Radius, damage, slow time and freeze time are read from BladeConfig, and a
 * snowflake burst and glass-break sound mark the cast.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Freezes & slows nearby foes (active). */
public final class FrostNovaAbility implements Ability {

    @Override public String id() { return "frost_nova"; }
    @Override public boolean isActive() { return true; }
    /**
     * Passes 110 ticks as the default cooldown to BladeConfig.cooldown under this ability's id.
     */
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 110); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double radius = BladeConfig.d("abilities.frost_nova.radius", 4.5);
        double damage = BladeConfig.d("abilities.frost_nova.damage", 3.0);
        int slow = BladeConfig.i("abilities.frost_nova.slow-ticks", 80);
        int freeze = BladeConfig.i("abilities.frost_nova.freeze-ticks", 100);

        for (LivingEntity target : BladeTargeting.nearby(player, player.getLocation(), radius)) {
            BladeDamage.deal(target, damage, player);
            // The amplifier is fixed at 2, meaning Slowness III, and only the duration is
            // configurable.
            target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, slow, 2));
            // Freeze ticks are added to whatever the target already has and capped at its maximum,
            // so repeated casts build up. With a current value of 50, an added 100 and a max of
            // 140, the result is 140.
            target.setFreezeTicks(Math.min(target.getMaxFreezeTicks(),
                    target.getFreezeTicks() + freeze));
        }

        // Snowflakes are centred half a block up, and their horizontal spread is half the radius.
        player.getWorld().spawnParticle(Particle.SNOWFLAKE,
                player.getLocation().add(0, 0.5, 0), 80, radius * 0.5, 0.4, radius * 0.5, 0.03);
        player.getWorld().playSound(player.getLocation(), "block.glass.break", 1.0f, 0.7f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Frost Nova — freeze & slow nearby foes")
                .color(NamedTextColor.AQUA);
    }
}
