/*
 * Rolls a chance on each hit and, on success, either zaps the target with visual lightning plus
 * BladeDamage damage or slows it. One class serves several ability ids. Each id reads its chance,
 * damage or duration from config keys under that id and falls back to the constructor values.
 */
package net.sylemex.ability.impl;

import java.util.concurrent.ThreadLocalRandom;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A passive with a chance to apply a flavor effect on hit — lightning zaps or a slowing hex.
 */
public final class ChanceEffectAbility implements Ability {

    /** Which flavor effect to apply. */
    public enum Effect {
        ZAP,   // lightning strike + bonus damage
        SLOW   // brief slowness
    }

    private final String id;
    private final Effect effect;
    private final double chance;
    private final Component lore;

    public ChanceEffectAbility(String id, Effect effect, double chance, Component lore) {
        this.id = id;
        this.effect = effect;
        this.chance = chance;
        this.lore = lore;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        // nextDouble is in [0, 1), so the effect fires only when the roll is below the chance.
        // With chance 0.25, a roll of 0.3 returns here; a chance of 1.0 or more fires on every
        // hit, and 0 or less never fires.
        if (ThreadLocalRandom.current().nextDouble() >= BladeConfig.d("abilities." + id + ".chance", chance)) {
            return;
        }
        switch (effect) {
            case ZAP -> {
                target.getWorld().strikeLightningEffect(target.getLocation());
                BladeDamage.deal(target, BladeConfig.d("abilities." + id + ".damage", 3.0), attacker);
            }
            // Amplifier 1 means Slowness II, and the duration defaults to 60 ticks (3 s).
            case SLOW -> target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS,
                    BladeConfig.i("abilities." + id + ".duration-ticks", 60), 1));
            default -> {
            }
        }
    }

    @Override
    public Component lore() {
        return lore;
    }
}
