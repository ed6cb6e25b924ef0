package net.sylemex.combat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;

/** Shared helpers for finding legitimate targets nearby. */
public final class BladeTargeting {

    private BladeTargeting() {}

    /** True if an entity is a valid, damageable target for a player-owned blade effect. */
    public static boolean canHit(Player owner, Entity e) {
        // The owner is never a target, and non-living entities cannot take damage.
        if (e.equals(owner) || !(e instanceof LivingEntity le)) return false;
        if (le.isDead() || !le.isValid() || le.isInvulnerable()) return false;
        if (le instanceof ArmorStand) return false;
        // Only the owner's own tamed mobs are spared. Other players' pets can still be hit.
        if (le instanceof Tameable t && owner.getUniqueId().equals(t.getOwnerUniqueId())) return false;
        if (le instanceof Player p) {
            GameMode gm = p.getGameMode();
            // Players count only in survival or adventure.
            return gm != GameMode.SPECTATOR && gm != GameMode.CREATIVE;
        }
        return true;
    }

    /** Legitimate mobs/players near a point, excluding the owner and non-targets. */
    public static List<LivingEntity> nearby(Player owner, Location center, double radius) {
        // canHit filters the results, so the owner never appears. The result is copied into a list
        // the caller may modify.
        return new ArrayList<>(center.getWorld()
                .getNearbyEntitiesByType(LivingEntity.class, center, radius, e -> canHit(owner, e)));
    }
}
