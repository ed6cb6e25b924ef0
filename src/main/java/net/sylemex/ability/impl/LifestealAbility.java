/*
 * Passive ability that heals the attacker by a share of the damage in the hit event. The heal is
 * limited by a configured cap and by the attacker's maximum health. Fraction and cap are read from
 * BladeConfig on every hit.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/** Heals the attacker for a fraction of damage dealt (passive). */
public final class LifestealAbility implements Ability {

    @Override public String id() { return "lifesteal"; }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon, EntityDamageByEntityEvent event) {
        double fraction = BladeConfig.d("abilities.lifesteal.fraction", 0.15);
        double cap = BladeConfig.d("abilities.lifesteal.max-heal", 4.0);
        // When called without an event, 4.0 is used as the damage dealt.
        double dealt = event != null ? event.getDamage() : 4.0;
        // The heal is the damage times the fraction, capped. With the defaults, 20 damage gives
        // 3.0, while 40 damage gives 6.0, which is cut to 4.0.
        double heal = Math.min(dealt * fraction, cap);
        AttributeInstance maxAttr = attacker.getAttribute(Attribute.MAX_HEALTH);
        // Falls back to 20.0 when the attacker has no max-health attribute instance.
        double max = maxAttr != null ? maxAttr.getValue() : 20.0;
        // Clamping to the maximum keeps the new health within the range setHealth accepts, even
        // when the attacker is already nearly full.
        attacker.setHealth(Math.min(max, attacker.getHealth() + heal));
    }

    @Override
    public Component lore() {
        return Component.text("Passive: Lifesteal — heal from the damage you deal")
                .color(NamedTextColor.GREEN);
    }
}
