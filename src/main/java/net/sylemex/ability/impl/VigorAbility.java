package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Heals you and grants Regeneration (active). */
public final class VigorAbility implements Ability {

    @Override public String id() { return "vigor"; }
    @Override public boolean isActive() { return true; }
    /**
     * The default cooldown of 120 ticks is 6 seconds unless config overrides it.
     */
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 120); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double heal = BladeConfig.d("abilities.vigor.heal", 6.0);
        // The duration is in ticks, so the default 100 lasts 5 seconds. Amplifier 0 is level I.
        int regen = BladeConfig.i("abilities.vigor.regen-ticks", 100);
        AttributeInstance maxAttr = player.getAttribute(Attribute.MAX_HEALTH);
        double max = maxAttr != null ? maxAttr.getValue() : 20.0;
        // Clamped to max health, as Lifesteal does, since Bukkit rejects a setHealth above it.
        player.setHealth(Math.min(max, player.getHealth() + heal));
        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, regen, 0));
        player.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                player.getLocation().add(0, 1.0, 0), 25, 0.5, 0.8, 0.5, 0.1);
        player.getWorld().playSound(player.getLocation(), "block.amethyst_block.chime", 1.0f, 1.2f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Vigor — heal yourself and regenerate")
                .color(NamedTextColor.GREEN);
    }
}
