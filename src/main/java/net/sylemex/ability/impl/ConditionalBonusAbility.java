package net.sylemex.ability.impl;

import java.util.Set;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A passive bonus that only applies when a condition on the struck target (or the wielder) holds.
 * One flexible class covers all the "does extra damage to X" effects, so they stay
 * pure data — id + condition + bonus amount. The bonus is added to the in-flight damage event
 * when there is one, otherwise dealt as separate damage.
 */
public final class ConditionalBonusAbility implements Ability {

    /** What has to be true for the bonus to fire. */
    public enum Condition {
        /** Target is at full health right now. */
        FULL_HEALTH_TARGET,
        /** Target is an undead mob. */
        UNDEAD_TARGET,
        /** The wielder is at or below 40% health. */
        LOW_HEALTH_SELF,
        /** Target is in water. */
        WET_TARGET,
        /** Target has freeze ticks. */
        FROZEN_TARGET,
        /** Target is airborne (jumping or falling). */
        AIRBORNE_TARGET
    }

    /**
     * Matched by entity type name. Types not listed here never count as undead.
     */
    private static final Set<String> UNDEAD = Set.of(
            "ZOMBIE", "ZOMBIE_VILLAGER", "HUSK", "DROWNED", "SKELETON", "STRAY", "BOGGED",
            "WITHER_SKELETON", "ZOMBIFIED_PIGLIN", "PHANTOM", "WITHER", "ZOGLIN",
            "SKELETON_HORSE", "ZOMBIE_HORSE");

    private final String id;
    private final Condition condition;
    private final double bonus;
    private final Component lore;

    public ConditionalBonusAbility(String id, Condition condition, double bonus, Component lore) {
        this.id = id;
        this.condition = condition;
        this.bonus = bonus;
        this.lore = lore;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                      EntityDamageByEntityEvent event) {
        if (!matches(attacker, target)) {
            return;
        }
        // Config overrides the constructor bonus per id.
        double amount = BladeConfig.d("abilities." + id + ".bonus", bonus);
        // Inside an event, the bonus joins the same hit. Without one, it lands as separate damage.
        if (event != null) {
            event.setDamage(event.getDamage() + amount);
        } else {
            BladeDamage.deal(target, amount, attacker);
        }
    }

    private boolean matches(Player attacker, LivingEntity target) {
        // This switch expression has no default, so every new Condition needs its own case here
        // before it compiles.
        return switch (condition) {
            // The 0.99 leaves some slack: with 20 max health, anything at 19.8 or more counts as
            // full.
            case FULL_HEALTH_TARGET -> target.getHealth() >= maxHealth(target) * 0.99;
            case UNDEAD_TARGET -> UNDEAD.contains(target.getType().name());
            // With 20 max health, this fires at 8 health or less.
            case LOW_HEALTH_SELF -> attacker.getHealth() <= maxHealth(attacker) * 0.40;
            case WET_TARGET -> target.isInWater();
            case FROZEN_TARGET -> target.getFreezeTicks() > 0;
            // Any target not reported as on the ground counts.
            case AIRBORNE_TARGET -> !target.isOnGround();
        };
    }

    /**
     * Falls back to 20 when the entity has no max-health attribute.
     */
    private static double maxHealth(LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(Attribute.MAX_HEALTH);
        return attr != null ? attr.getValue() : 20.0;
    }

    @Override
    public Component lore() {
        return lore;
    }
}
