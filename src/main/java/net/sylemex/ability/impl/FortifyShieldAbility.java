/*
 * Active self-buff that gives the caster Absorption and Resistance for the same duration, then
 * plays an enchant-hit particle burst and an anvil sound. Duration and both amplifiers come from
 * BladeConfig on each use. No other entity is affected.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Fortifies yourself - absorption + resistance (active). */
public final class FortifyShieldAbility implements Ability {

    @Override public String id() { return "fortify"; }
    @Override public boolean isActive() { return true; }
    /**
     * Passes 220 ticks as the default cooldown to BladeConfig.cooldown under this ability's id.
     */
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 220); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        // Duration is in ticks, so the default of 120 is 6 seconds.
        int dur = BladeConfig.i("abilities.fortify.duration-ticks", 120);
        // Potion amplifiers start at zero, so the default of 1 gives Absorption II and the
        // Resistance default of 0 below gives Resistance I.
        int absorpAmp = BladeConfig.i("abilities.fortify.absorption-amplifier", 1);
        int resistAmp = BladeConfig.i("abilities.fortify.resistance-amplifier", 0);
        // Both effects share one duration, so they run out on the same tick.
        player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, dur, absorpAmp));
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, dur, resistAmp));
        player.getWorld().spawnParticle(Particle.ENCHANTED_HIT,
                player.getLocation().add(0, 1.0, 0), 25, 0.5, 0.8, 0.5, 0.1);
        player.getWorld().playSound(player.getLocation(), "block.anvil.land", 0.7f, 1.4f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Fortify — shield yourself with absorption & resistance")
                .color(NamedTextColor.DARK_PURPLE);
    }
}
