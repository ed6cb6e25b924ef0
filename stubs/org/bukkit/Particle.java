// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

/** Particle kinds; there is no renderer, so spawned particles are dropped. */
public enum Particle {
    BUBBLE_POP, CLOUD, CRIT, DUST, ELECTRIC_SPARK, ENCHANTED_HIT, END_ROD, EXPLOSION, FLAME, HAPPY_VILLAGER,
    LARGE_SMOKE, PORTAL, REVERSE_PORTAL, SCULK_CHARGE_POP, SCULK_SOUL, SNOWFLAKE, SONIC_BOOM,
    SOUL_FIRE_FLAME, SPLASH, SWEEP_ATTACK, WITCH;

    /** Colour and size of a DUST particle. */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        public Color getColor() { return color; }
        public float getSize() { return size; }
    }
}
