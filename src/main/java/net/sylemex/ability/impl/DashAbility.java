/*
 * Launches the player along their look direction at a configured strength, with a floor on upward
 * speed, and adds a cloud puff and a sound.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Dash forward in the look direction. */
public final class DashAbility implements Ability {

    @Override
    public String id() {
        return "dash";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int cooldownTicks() {
        return BladeConfig.cooldown(id(), 50); // 2.5s
    }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double strength = BladeConfig.d("abilities.dash.strength", 1.5);
        Vector dir = player.getEyeLocation().getDirection().normalize().multiply(strength);
        // The floor is applied after scaling. A level look along x with strength 1.5 gives (1.5,
        // 0, 0) before this line and (1.5, 0.3, 0) after. A downward look also ends up at 0.3
        // upward.
        if (dir.getY() < 0.3) {
            dir.setY(0.3); // keep it off the ground
        }
        player.setVelocity(dir);
        player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 20, 0.2, 0.1, 0.2, 0.02);
        player.getWorld().playSound(player.getLocation(), "entity.breeze.shoot", 1f, 1.4f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Glimmer Dash — lunge forward").color(NamedTextColor.WHITE);
    }
}
