// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.potion;

/** A potion effect: type, duration in ticks and zero-based amplifier (how it shows is not kept). */
public class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                        boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    @Override
    public String toString() { return type + ":" + duration + "t:" + amplifier; }
}
