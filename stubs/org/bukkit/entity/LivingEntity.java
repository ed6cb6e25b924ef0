// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A mob or player with health (MAX_HEALTH 20), potion effects that run out with the server
 * ticks, and an absorption shield that takes damage first. Final damage equals the event's damage:
 * armour and resistance are not modelled.
 */
public class LivingEntity extends Entity implements ProjectileSource {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<PotionEffectType, Integer> effectEnds = new EnumMap<>(PotionEffectType.class);
    private double health = 20, absorption;
    private Player killer;

    protected LivingEntity(EntityType type) {
        super(type, 0.6, 1.8);
        // Only MAX_HEALTH exists in this stub, so getAttribute gives null for any other attribute,
        // while a server entity has its type's full set of attributes.
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(Attribute.MAX_HEALTH, 20));
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > getAttribute(Attribute.MAX_HEALTH).getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and max health, was " + health);
        }
        this.health = health;
    }

    public double getAbsorptionAmount() { return absorption; }

    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public Player getKiller() { return killer; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        effectEnds.put(effect.getType(), Bukkit.getCurrentTick() + effect.getDuration());
        if (effect.getType() == PotionEffectType.ABSORPTION) {
            // The shield stays after the effect runs out in this stub, while on the server it is
            // cleared when absorption ends.
            absorption = Math.max(absorption, 4.0 * (effect.getAmplifier() + 1));
        }
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        Integer end = effectEnds.get(type);
        return end != null && end > Bukkit.getCurrentTick() ? effects.get(type) : null;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return getPotionEffect(type) != null; }

    public Collection<PotionEffect> getActivePotionEffects() {
        List<PotionEffect> active = new ArrayList<>();
        for (PotionEffectType type : effects.keySet()) if (hasPotionEffect(type)) active.add(effects.get(type));
        return active;
    }

    public void damage(double amount) { damage(amount, null); }

    /** Fires the damage event (by-entity with a source) and, unless it is cancelled, applies it. */
    public void damage(double amount, Entity source) {
        hurt(source == null ? new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, source instanceof Projectile
                        ? EntityDamageEvent.DamageCause.PROJECTILE : EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount));
    }

    /** A melee attack with this entity's attack damage. */
    public void attack(Entity target) {
        if (target instanceof LivingEntity living) {
            living.hurt(new EntityDamageByEntityEvent(this, living,
                    EntityDamageEvent.DamageCause.ENTITY_ATTACK, attackDamage()));
        }
    }

    protected double attackDamage() { return 2.0; }

    /** Host side: fires a damage event at this entity and applies what is left of it; true when it went through. */
    public boolean hurt(EntityDamageEvent event) {
        if (dead) return false;
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // No hurt-immunity ticks apply here, unlike the server, where a hit that lands soon after
        // another is reduced or ignored.
        double amount = event.getFinalDamage();
        double absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0, health - (amount - absorbed));
        if (event instanceof EntityDamageByEntityEvent byEntity) {
            Entity damager = byEntity.getDamager();
            if (damager instanceof Projectile p && p.getShooter() instanceof Player shooter) damager = shooter;
            if (damager instanceof Player p) killer = p;
        }
        if (health <= 0) die();
        return true;
    }

    private void die() {
        dead = true;
        // Drops start empty in this stub, while on the server the list already holds the mob's
        // loot when listeners see it.
        EntityDeathEvent death = new EntityDeathEvent(this, new ArrayList<>());
        Bukkit.getPluginManager().callEvent(death);
        for (ItemStack drop : death.getDrops()) getWorld().dropItemNaturally(getLocation(), drop);
        getWorld().removeEntity(this);
    }
}
