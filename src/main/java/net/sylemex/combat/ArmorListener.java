package net.sylemex.combat;

import net.sylemex.config.BladeConfig;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Dispatches armor set perks. Perks only fire when a player wears a full
 * set whose perk is unlocked and enabled in the config.
 */
public final class ArmorListener implements Listener {

    /**
     * With ignoreCancelled, this handler never sees damage that earlier handlers already
     * cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamaged(EntityDamageEvent event) {
        // Ignore damage dealt through BladeDamage so perks don't keep triggering each other.
        if (BladeDamage.isSelfInflicted()) return;
        if (!(event.getEntity() instanceof Player wearer)) return;

        String materialId = SetBonus.activeSet(wearer);
        if (materialId == null) return;
        if (!BladeConfig.b("armor-perks." + materialId + ".enabled", true)) return;
        BladeMaterial material = BladeMaterials.byId(materialId);
        if (material == null || !material.setPerkUnlocked()) return;

        ArmorPerks.Perk perk = ArmorPerks.get(materialId);
        if (perk == null) return;

        // onDamaged can cancel the event; for example, fall damage is cancelled for quartz and
        // lightning for copper. Such hits then skip the attacker perks below.
        perk.onDamaged(wearer, event);

        // Attacker perks only fire for hits that still go through, from a living attacker or its projectile.
        if (!(event instanceof EntityDamageByEntityEvent byEntity)) return;
        if (event.isCancelled()) return;
        LivingEntity attacker = resolveAttacker(byEntity);
        // Hits from the wearer's own projectiles are excluded, so a perk never retaliates against
        // the wearer.
        if (attacker != null && attacker != wearer) {
            perk.onDamagedBy(wearer, attacker, byEntity);
        }
    }

    /** The living entity behind the hit: the entity itself, or a projectile's shooter. */
    private static LivingEntity resolveAttacker(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof LivingEntity living) return living;
        // A projectile without a living shooter resolves to null and triggers no attacker perk.
        if (event.getDamager() instanceof Projectile projectile
                && projectile.getShooter() instanceof LivingEntity shooter) {
            return shooter;
        }
        return null;
    }
}
