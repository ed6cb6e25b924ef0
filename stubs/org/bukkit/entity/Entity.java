// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Something in a world. There is no physics: velocity is only stored, and on-ground and in-water
 * are read from the blocks at the entity's feet.
 */
public class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final double width, height;
    private Location location;
    private Vector velocity = new Vector();
    private int fireTicks, freezeTicks;
    protected boolean dead;

    protected Entity(EntityType type, double width, double height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public String getName() { return type.name(); }
    public World getWorld() { return location == null ? null : location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public boolean teleport(Location to) {
        if (getWorld() != null && getWorld() != to.getWorld()) getWorld().removeEntity(this);
        to.getWorld().addEntity(this);
        location = to.clone();
        return true;
    }

    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public int getFreezeTicks() { return freezeTicks; }
    public void setFreezeTicks(int ticks) { freezeTicks = ticks; }
    public int getMaxFreezeTicks() { return 140; }
    public boolean isInvulnerable() { return false; } // no invulnerable entities are made here
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead && getWorld() != null; }

    public boolean isOnGround() {
        return location.clone().subtract(0, 0.001, 0).getBlock().getType().isSolid();
    }

    public boolean isInWater() { return location.getBlock().getType() == Material.WATER; }

    public void remove() {
        dead = true;
        if (getWorld() != null) getWorld().removeEntity(this);
    }

    /** Host side: true when the point lies in this entity's box (width around its feet, height above). */
    public boolean contains(double x, double y, double z, double margin) {
        double half = width / 2 + margin;
        return Math.abs(x - location.getX()) <= half && Math.abs(z - location.getZ()) <= half
                && y >= location.getY() - margin && y <= location.getY() + height + margin;
    }

    @Override
    public String toString() { return getName(); }
}
