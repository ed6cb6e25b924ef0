/*
 * Active ability that picks an aim point along the caster's line of sight and plays a cosmetic
 * lightning bolt there. It then damages every target within a small radius of that point through
 * BladeDamage. The aim point is the first entity that BladeTargeting.canHit accepts; failing that,
 * the first block hit; failing that, the point at full range in the air. Range, damage and area
 * radius come from BladeConfig.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/** Calls a lightning strike where you aim (active). */
public final class LightningStrikeAbility implements Ability {

    @Override public String id() { return "lightning_strike"; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id(), 100); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        double range = BladeConfig.d("abilities.lightning_strike.range", 25.0);
        double damage = BladeConfig.d("abilities.lightning_strike.damage", 8.0);
        double aoe = BladeConfig.d("abilities.lightning_strike.aoe-radius", 2.5);

        // Find the strike point: entity aimed at, or block hit, or max range.
        Location eye = player.getEyeLocation();
        Vector dir = eye.getDirection();
        Location strike;

        // Entity tracing runs first, so an accepted entity in front of a wall wins over the wall
        // itself.
        RayTraceResult entityHit = player.getWorld().rayTraceEntities(
                eye, dir, range, e -> BladeTargeting.canHit(player, e));

        // The strike lands at the hit entity's location, at its feet, not at the exact ray contact
        // point.
        if (entityHit != null && entityHit.getHitEntity() != null) {
            strike = entityHit.getHitEntity().getLocation();
        } else {
            RayTraceResult blockHit = player.getWorld().rayTraceBlocks(eye, dir, range);
            // When no block is hit within range, the strike point is the eye position plus the
            // direction times range; multiply changes dir in place, which is safe here only
            // because dir is not used again.
            strike = blockHit != null && blockHit.getHitPosition() != null
                    ? blockHit.getHitPosition().toLocation(player.getWorld()) : eye.clone().add(dir.multiply(range));
        }

        // Cosmetic lightning.
        strike.getWorld().strikeLightningEffect(strike);

        // Area damage is centred on the strike point, not the caster, using the configured area
        // radius with a default of 2.5.
        for (LivingEntity target : BladeTargeting.nearby(player, strike, aoe)) {
            BladeDamage.deal(target, damage, player);
        }
        // The sound is played at the strike point, so far-away strikes are heard near the target
        // rather than at the caster.
        player.getWorld().playSound(strike, "entity.lightning_bolt.impact", 1.0f, 1.0f);
    }

    @Override
    public Component lore() {
        return Component.text("Active: Thundercall — strike lightning where you aim")
                .color(NamedTextColor.YELLOW);
    }
}
