/*
 * Adds a flat bonus to hits on targets whose health is at or below a configured fraction of their
 * maximum. The bonus goes into the damage event when there is one and is dealt separately
 * otherwise, with a sculk particle burst. Threshold and bonus read from config.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A passive kill bonus — hits on a target at or below a health threshold (default 30%) deal
 * extra flat damage.
 */
public final class ExecuteAbility implements Ability {

    @Override
    public String id() {
        return "execute";
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        double threshold = BladeConfig.d("abilities.execute.threshold", 0.30);
        double bonus = BladeConfig.d("abilities.execute.bonus", 6.0);

        AttributeInstance maxAttr = target.getAttribute(Attribute.MAX_HEALTH);
        // Without a max-health attribute the check assumes 20. With max 20 and threshold 0.30 the
        // cutoff is 6: a target at 5 health takes the bonus, one at 7 does not.
        double max = maxAttr != null ? maxAttr.getValue() : 20.0;
        if (target.getHealth() > max * threshold) {
            return; // target is too healthy to execute
        }

        if (event != null) {
            event.setDamage(event.getDamage() + bonus);
        } else {
            BladeDamage.deal(target, bonus, attacker);
        }
        target.getWorld().spawnParticle(Particle.SCULK_SOUL, target.getLocation().add(0, 1, 0),
                12, 0.3, 0.4, 0.3, 0.02);
    }

    @Override
    public Component lore() {
        return Component.text("Passive: Execute — devastating damage to wounded foes")
                .color(NamedTextColor.DARK_GRAY);
    }
}
