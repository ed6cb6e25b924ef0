package net.sylemex.combat;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

/**
 * Small shared particle/sound helpers so spell effects stay consistent.
 */
public final class BladeFX {

    private BladeFX() {}

    /** A flat ring of coloured dust around a point. */
    public static void ring(World world, Location center, double radius, int rgb, int points) {
        // Masking to the low 24 bits drops any alpha or high bits, which Color.fromRGB would
        // otherwise reject with an exception.
        Particle.DustOptions dust = new Particle.DustOptions(Color.fromRGB(rgb & 0xFFFFFF), 1.4f);
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the circle, so 28 points sit about 12.9 degrees
            // apart. With zero points the loop never runs, so there is no division by zero.
            double a = 2 * Math.PI * i / points;
            double x = center.getX() + Math.cos(a) * radius;
            double z = center.getZ() + Math.sin(a) * radius;
            // Zero offsets and zero speed put each mote exactly on its ring point, lifted 0.15
            // above the centre's height.
            world.spawnParticle(Particle.DUST, x, center.getY() + 0.15, z, 1, 0, 0, 0, 0, dust);
        }
    }

    /** A burst of coloured dust at a point. */
    public static void burst(World world, Location loc, int rgb, int count, double spread) {
        world.spawnParticle(Particle.DUST, loc, count, spread, spread, spread,
                new Particle.DustOptions(Color.fromRGB(rgb & 0xFFFFFF), 1.5f));
    }

    /** A quick "hit" puff of crits and coloured dust. */
    public static void impact(World world, Location loc, int rgb) {
        // The final argument is particle speed, which gives the crits a slight scatter.
        world.spawnParticle(Particle.CRIT, loc, 8, 0.2, 0.2, 0.2, 0.18);
        world.spawnParticle(Particle.DUST, loc, 6, 0.15, 0.2, 0.15,
                new Particle.DustOptions(Color.fromRGB(rgb & 0xFFFFFF), 1.2f));
    }

    /** Plays the primary sound layered with a soft amethyst resonance. */
    public static void castSound(World world, Location loc, String primary, float volume, float pitch) {
        world.playSound(loc, primary, volume, pitch);
        // The resonance is quiet, high and fixed, so every cast shares it whatever the primary
        // sound is.
        world.playSound(loc, "block.amethyst_block.resonate", 0.22f, 1.7f);
    }
}
