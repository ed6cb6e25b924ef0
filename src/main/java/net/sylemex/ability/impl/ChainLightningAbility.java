/*
 * Casts a right-click strike on nearby foes. It gathers living entities within a configured radius
 * of the player through BladeTargeting, orders them nearest first, and hits up to a configured
 * count with a visual lightning bolt plus BladeDamage damage. Radius, count, damage and cooldown
 * read from BladeConfig, falling back to the in-code defaults.
 */
package net.sylemex.ability.impl;

import java.util.Comparator;
import java.util.List;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Strike the nearest enemies with lightning. */
public final class ChainLightningAbility implements Ability {

    @Override
    public String id() {
        return "chain_lightning";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int cooldownTicks() {
        return BladeConfig.cooldown(id(), 120); // 6s
    }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double radius = BladeConfig.d("abilities.chain_lightning.radius", 8.0);
        int maxTargets = BladeConfig.i("abilities.chain_lightning.targets", 3);
        double damage = BladeConfig.d("abilities.chain_lightning.damage", 6.0);

        List<LivingEntity> targets = BladeTargeting.nearby(player, player.getLocation(), radius);
        // Squared distance gives the same order as true distance without a square root. With
        // radius 8 and 3 targets, mobs at 2, 5, 7 and 7.5 blocks are struck in that order and the
        // one at 7.5 is skipped.
        targets.sort(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(player.getLocation())));

        int struck = 0;
        for (LivingEntity target : targets) {
            if (struck >= maxTargets) {
                break;
            }
            // strikeLightningEffect only shows the bolt; the damage comes from the next line.
            target.getWorld().strikeLightningEffect(target.getLocation());
            BladeDamage.deal(target, damage, player);
            struck++;
        }
        // The thunder sound plays even when no one was in range.
        player.getWorld().playSound(player.getLocation(), "entity.lightning_bolt.thunder", 0.6f, 1.5f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Static Discharge — chain lightning to nearby foes")
                .color(NamedTextColor.YELLOW);
    }
}
