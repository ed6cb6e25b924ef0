/*
 * Active ability that hands the projectile to BladeProjectiles.sonicSlash with a configured
 * damage, then plays two sounds at the caster. Travel, piercing and hits are handled in
 * BladeProjectiles.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.sylemex.projectile.BladeProjectiles;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Fires a piercing wave of sound (active). */
public final class SonicSlashAbility implements Ability {

    @Override public String id() { return "sonic_slash"; }
    @Override public boolean isActive() { return true; }
    /**
     * Passes 60 ticks as the default cooldown to BladeConfig.cooldown under this ability's id.
     */
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 60); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double damage = BladeConfig.d("abilities.sonic_slash.damage", 7.0);
        // Only damage is configurable here; the other two arguments are fixed literals.
        BladeProjectiles.sonicSlash(player, damage, 1.6, 18);
        player.getWorld().playSound(player.getLocation(), "entity.warden.sonic_boom", 0.8f, 1.4f);
        player.getWorld().playSound(player.getLocation(), "item.trident.throw", 0.5f, 1.7f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Sonic Slash — fire a piercing wave")
                .color(NamedTextColor.AQUA);
    }
}
