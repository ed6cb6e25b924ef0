/*
 * Gives every hit target a Wither effect whose length in ticks comes from config, whatever the
 * weapon or event.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class WitherOnHitAbility implements Ability {

    @Override public String id() { return "soulburn"; }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon, EntityDamageByEntityEvent event) {
        // Amplifier 0 is Wither I, and the 60 passed with the key is 3 seconds at 20 ticks per
        // second.
        target.addPotionEffect(new PotionEffect(PotionEffectType.WITHER,
                BladeConfig.i("abilities.soulburn.wither-ticks", 60), 0));
    }

    @Override public Component lore() {
        return Component.text("Passive: Soulburn — attacks wither the target").color(NamedTextColor.DARK_AQUA);
    }
}
