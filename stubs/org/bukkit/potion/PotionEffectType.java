// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION, CONDUIT_POWER, FIRE_RESISTANCE, GLOWING, HASTE, HEALTH_BOOST, JUMP_BOOST, NIGHT_VISION, POISON,
    REGENERATION, RESISTANCE, SLOWNESS, SLOW_FALLING, SPEED, STRENGTH, WEAKNESS, WITHER
}
