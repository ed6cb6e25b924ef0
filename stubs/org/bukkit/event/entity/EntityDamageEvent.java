// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/** An entity is about to take damage; the final damage is the damage (no armour model). */
public class EntityDamageEvent extends CancellableEvent {

    public enum DamageCause { ENTITY_ATTACK, PROJECTILE, FALL, LIGHTNING, THORNS, CUSTOM }

    private final Entity entity;
    private final DamageCause cause;
    private double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() { return entity; }
    public DamageCause getCause() { return cause; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }
    public double getFinalDamage() { return damage; }
}
