// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/** A position in a world with a facing (yaw and pitch in degrees); add and subtract change it in place. */
public class Location implements Cloneable {

    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }

    public Block getBlock() { return world.getBlockAt(this); }

    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    public Location subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

    /**
     * No world check in this stub, unlike Bukkit, which throws for a null location or a different
     * world.
     */
    public double distanceSquared(Location o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }

    public Vector toVector() { return new Vector(x, y, z); }

    /** The unit vector this location faces: yaw 0 looks to +Z, yaw 90 to -X, pitch 90 straight down. */
    public Vector getDirection() {
        double yawR = Math.toRadians(yaw), pitchR = Math.toRadians(pitch);
        double xz = Math.cos(pitchR);
        return new Vector(-xz * Math.sin(yawR), -Math.sin(pitchR), xz * Math.cos(yawR));
    }

    public Location setDirection(Vector v) {
        double xz = Math.sqrt(v.getX() * v.getX() + v.getZ() * v.getZ());
        if (xz > 0) yaw = (float) Math.toDegrees(Math.atan2(-v.getX(), v.getZ()));
        pitch = (float) Math.toDegrees(Math.atan(-v.getY() / (xz == 0 ? 1e-9 : xz)));
        return this;
    }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    @Override
    public boolean equals(Object o) {
        // Yaw and pitch are ignored here, unlike Bukkit's Location.equals, which compares them
        // too.
        return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
    }

    @Override
    public int hashCode() { return Double.hashCode(x) ^ Double.hashCode(y) ^ Double.hashCode(z); }

    @Override
    public String toString() { return "Location{" + x + "," + y + "," + z + "}"; }
}
