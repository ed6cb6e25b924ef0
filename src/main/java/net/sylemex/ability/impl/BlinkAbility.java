package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.ability.BlinkTracker;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Blink forward up to {@code distance} blocks in the look direction. */
public final class BlinkAbility implements Ability {

    @Override
    public String id() {
        return "blink";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int cooldownTicks() {
        // 80 ticks at 20 ticks per second is 4 s; config can override it.
        return BladeConfig.cooldown(id(), 80); // 4s
    }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double distance = BladeConfig.d("abilities.blink.distance", 6.0);

        Location from = player.getLocation();
        Vector unit = player.getEyeLocation().getDirection().normalize();

        // Find the farthest clear spot along the ray, stepping back from the max distance.
        Location target = from;
        // Walks back one block at a time from the full distance. A distance of 6 tries 6, 5, 4, 3,
        // 2, 1. A spot counts only when both the feet block and the head block are non-solid.
        for (double d = distance; d >= 1.0; d -= 1.0) {
            Location candidate = from.clone().add(unit.clone().multiply(d));
            // Looking a little down puts the feet inside the ground: stand on top of that block.
            if (candidate.getBlock().getType().isSolid()) candidate.setY(candidate.getBlockY() + 1);
            boolean feetClear = !candidate.getBlock().getType().isSolid();
            boolean headClear = !candidate.clone().add(0, 1, 0).getBlock().getType().isSolid();
            if (feetClear && headClear) {
                target = candidate;
                break;
            }
        }
        // Identity check: target is still the same object as from only when no candidate passed.
        if (target == from) {
            return; // nowhere to go
        }
        // Keeps the player's facing across the teleport.
        target.setYaw(from.getYaw());
        target.setPitch(from.getPitch());

        // Reverse-portal streak along the warp path.
        double pathLength = from.distance(target);
        Vector path = target.toVector().subtract(from.toVector());
        // Guards normalize against a zero-length path.
        if (pathLength > 0) {
            path.normalize();
            // One particle point every half block, raised to body height; a 6-block path gives 12
            // points.
            for (double d = 0; d < pathLength; d += 0.5) {
                from.getWorld().spawnParticle(Particle.REVERSE_PORTAL,
                        from.clone().add(path.clone().multiply(d)).add(0, 1, 0),
                        2, 0.05, 0.05, 0.05, 0.0);
            }
        }
        // Departure effects play at the old spot before the teleport moves the player.
        from.getWorld().spawnParticle(Particle.PORTAL, from.clone().add(0, 1, 0), 30, 0.3, 0.6, 0.3, 0.1);
        from.getWorld().playSound(from, "entity.enderman.teleport", 1.0f, 1.0f);

        player.teleport(target);
        // Record the warp right after the teleport.
        BlinkTracker.mark(player);
        target.getWorld().spawnParticle(Particle.PORTAL, target.clone().add(0, 1, 0), 30, 0.3, 0.6, 0.3, 0.1);
        target.getWorld().playSound(target, "entity.enderman.teleport", 1.0f, 1.0f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Blink — teleport forward").color(NamedTextColor.LIGHT_PURPLE);
    }
}
