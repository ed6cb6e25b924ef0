/*
 * Applies a fixed potion effect to the target on every hit, with no chance roll. The duration
 * reads from config under the ability's id, defaulting to the constructor value; the effect type
 * and amplifier stay as constructed.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Passive that applies a {@link PotionEffectType} to the struck target. */
public final class EffectOnHitAbility implements Ability {

    private final String id;
    private final PotionEffectType effect;
    private final int ticks;
    private final int amplifier;
    private final Component lore;

    public EffectOnHitAbility(String id, PotionEffectType effect, int ticks, int amplifier,
                              Component lore) {
        this.id = id;
        this.effect = effect;
        this.ticks = ticks;
        this.amplifier = amplifier;
        this.lore = lore;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        // The event is not used, so the effect lands even when onHit is called without one.
        // Amplifier 0 means level I.
        target.addPotionEffect(new PotionEffect(effect,
                BladeConfig.i("abilities." + id + ".ticks", ticks), amplifier));
    }

    @Override
    public Component lore() {
        return lore;
    }
}
