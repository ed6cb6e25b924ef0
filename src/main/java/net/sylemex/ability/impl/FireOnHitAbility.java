/*
 * Sets anything the wielder hits on fire, as a passive effect that runs in onHit and has no
 * cooldown or onUse behaviour of its own.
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

/** Sets targets on fire (passive). */
public final class FireOnHitAbility implements Ability {

    @Override public String id() { return "searing"; }

    @Override
    public void onHit(Player attacker, LivingEntity target, ItemStack weapon, EntityDamageByEntityEvent event) {
        // The config value is in seconds, and multiplying by 20 turns it into server ticks, so the
        // default of 4 gives 80 fire ticks; setFireTicks overwrites any burn time the target
        // already had rather than adding to it.
        target.setFireTicks(BladeConfig.i("abilities.searing.fire-seconds", 4) * 20);
    }

    @Override
    public Component lore() {
        return Component.text("Passive: Searing — attacks set the target ablaze").color(NamedTextColor.GOLD);
    }
}
