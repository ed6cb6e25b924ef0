// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/** A mutable 3D vector; every operation changes this vector and returns it. */
public class Vector implements Cloneable {

    private double x, y, z;

    public Vector() { }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setY(double y) { this.y = y; return this; }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    public double lengthSquared() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public double distance(Vector v) { return clone().subtract(v).length(); }

    public Vector normalize() { return multiply(1.0 / length()); }

    /** Turns the vector by {@code angle} radians around the Y axis. */
    public Vector rotateAroundY(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double nx = cos * x + sin * z;
        z = -sin * x + cos * z;
        x = nx;
        return this;
    }

    public Location toLocation(World world) { return new Location(world, x, y, z); }

    @Override
    public Vector clone() { return new Vector(x, y, z); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vector v && Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
    }

    @Override
    public int hashCode() { return 0; }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
