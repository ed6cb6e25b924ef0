package net.sylemex.ability.impl;

import net.sylemex.BladePlugin;
import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Project a lingering zone of decay. It is placed forward from the player,
 * stopping at the first block it meets, then pulses damage and Wither onto anything
 * inside its radius for a few seconds.
 *
 * The field is ticker-driven, with {@link BukkitRunnable} pulsing every 10 ticks.
 * Damage and Wither reapply each pulse, so mobs caught in the zone keep taking hits
 * until they walk out or the pulses run out.
 */
public final class DecayFieldAbility implements Ability {

    @Override
    public String id() {
        return "decay_field";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int cooldownTicks() {
        // 140 ticks is 7 s.
        return BladeConfig.cooldown(id(), 140); // 7s between fields
    }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double range = BladeConfig.d("abilities.decay_field.range", 18.0);
        double radius = BladeConfig.d("abilities.decay_field.radius", 3.5);
        double damagePerPulse = BladeConfig.d("abilities.decay_field.damage", 2.0);
        int pulses = BladeConfig.i("abilities.decay_field.pulses", 8);
        int witherTicks = BladeConfig.i("abilities.decay_field.wither-ticks", 40);

        Vector dir = player.getEyeLocation().getDirection();
        // Stop at the first block in line of sight; 'range' is the cast cap.
        RayTraceResult ray = player.getWorld().rayTraceBlocks(
                player.getEyeLocation(), dir, range);
        // When the ray hits nothing, the field sits at full range along the look direction,
        // possibly in mid-air.
        Location center = (ray != null && ray.getHitPosition() != null)
                ? ray.getHitPosition().toLocation(player.getWorld())
                : player.getEyeLocation().add(dir.multiply(range));

        player.getWorld().playSound(center, "block.sculk_catalyst.bloom", 1f, 0.7f);

        // The first run comes with no delay, then one every 10 ticks. With 8 pulses they land at
        // ticks 0 to 70, and the ninth run at tick 80 cancels.
        new BukkitRunnable() {
            int pulse = 0;

            @Override
            public void run() {
                // World gone? bail out.
                if (center.getWorld() == null) {
                    cancel();
                    return;
                }
                // pulse counts finished pulses, so exactly `pulses` pulses land.
                if (pulse >= pulses) {
                    cancel();
                    return;
                }
                pulse++;

                // ---- Visual: a broad plume of Sculk Soul ----
                center.getWorld().spawnParticle(Particle.SCULK_SOUL, center,
                        18, radius * 0.6, 0.3, radius * 0.6, 0.01);
                center.getWorld().spawnParticle(Particle.SCULK_CHARGE_POP, center,
                        6, radius * 0.5, 0.2, radius * 0.5, 0.0);

                // ---- Effect: damage + wither on everything caught in the zone ----
                for (LivingEntity target : BladeTargeting.nearby(player, center, radius)) {
                    // The default 40-tick Wither outlasts the 10-tick pulse gap, so it never drops
                    // while a target stays inside. Amplifier 0 is Wither I.
                    BladeDamage.deal(target, damagePerPulse, player);
                    // Wither is reapplied each pulse.
                    target.addPotionEffect(new PotionEffect(PotionEffectType.WITHER,
                            witherTicks, 0));
                }
            }
        }.runTaskTimer(BladePlugin.get(), 0L, 10L);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Decay Field — a lingering zone of rot")
                .color(NamedTextColor.DARK_GRAY);
    }
}
