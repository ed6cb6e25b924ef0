/*
 * Active ability that hands projectile work to BladeProjectiles.homingShards with a configured
 * count and damage, then plays a witch particle puff at the eyes and a chime. All shard movement
 * and hit logic lives in BladeProjectiles. Cooldown defaults to 100 ticks through BladeConfig.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.sylemex.projectile.BladeProjectiles;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Fires homing shards that curve toward enemies (active). */
public final class HomingShardsAbility implements Ability {

    @Override public String id() { return "homing_shards"; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 100); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        // Count and damage are read from config on each use, defaulting to 5 shards and 4.0
        // damage.
        int count = BladeConfig.i("abilities.homing_shards.count", 5);
        double damage = BladeConfig.d("abilities.homing_shards.damage", 4.0);
        // The last two arguments are fixed literals and cannot be changed through config the way
        // count and damage can.
        BladeProjectiles.homingShards(player, count, damage, 1.1, 30);
        player.getWorld().spawnParticle(Particle.WITCH,
                player.getEyeLocation(), 15, 0.3, 0.3, 0.3, 0.0);
        player.getWorld().playSound(player.getLocation(), "block.amethyst_block.chime", 1.0f, 1.5f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Shard Seeker — homing shards that hunt foes")
                .color(NamedTextColor.LIGHT_PURPLE);
    }
}
