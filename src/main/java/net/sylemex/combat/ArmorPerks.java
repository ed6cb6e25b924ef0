/*
 * Holds one armor-set perk per material id, built once in the static block and looked up by
 * ArmorListener. ArmorListener calls onDamaged for any damage to a full-set wearer, then calls
 * onDamagedBy for uncancelled hits whose living attacker is not the wearer. Perks change the
 * event's damage, cancel it, apply effects or strike back through BladeDamage, whose flag makes
 * the listeners skip those counter-hits. Two maps keep per-player state for Second Wind and Static
 * Discharge, and clear removes it.
 */
package net.sylemex.combat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Armor set perks, one per material: counter-punish, hazard, control,
 * regen or plain damage mitigation.
 */
public final class ArmorPerks {

    /**
     * Every hook defaults to doing nothing, so a perk overrides only the moments it reacts to.
     */
    public interface Perk {

        String name();

        String description();

        /** Called when the wearer takes damage. */
        default void onDamaged(Player wearer, EntityDamageEvent event) { }

        /** Called when a living attacker (directly or by projectile) hits the wearer. */
        default void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) { }

        /** Ticked while the wearer has a full set. */
        default void onTick(Player wearer) { }
    }

    /**
     * Filled only by register in the static block; insertion order is kept, and a repeated id
     * would replace the earlier perk.
     */
    private static final Map<String, Perk> PERKS = new LinkedHashMap<>();
    /** Server tick at which Second Wind can trigger again, per player. */
    private static final Map<UUID, Integer> SECOND_WIND_READY_AT = new ConcurrentHashMap<>();
    /** Hits taken per player, counted for Static Discharge. */
    private static final Map<UUID, Integer> STATIC_HITS = new ConcurrentHashMap<>();

    static {
        register("echo", new Perk() {
            @Override public String name() { return "Sonic Riposte"; }
            @Override public String description() { return "25% chance to blast attackers away"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // nextDouble is in [0, 1), so the riposte fires on about one hit in four.
                if (ThreadLocalRandom.current().nextDouble() >= 0.25) return;
                // BladeDamage sets its flag during this hit, so ArmorListener and AbilityListener
                // return early instead of running perks and passives again on the attacker.
                BladeDamage.deal(attacker,3, wearer);
                Vector away = attacker.getLocation().toVector()
                    .subtract(wearer.getLocation().toVector()).setY(0);
                // When the two stand within 0.1 blocks the horizontal vector is near zero and
                // normalize would give no direction, so it falls back to +X.
                if (away.lengthSquared() < 0.01) away = new Vector(1, 0, 0);
                // The unit direction times 1.2 sets horizontal speed, then Y is set to 0.35 for a
                // small lift.
                attacker.setVelocity(away.normalize().multiply(1.2).setY(0.35));
                wearer.getWorld().playSound(wearer.getLocation(), "entity.warden.sonic_boom", 0.6f, 1.4f);
                BladeFX.ring(wearer.getWorld(), wearer.getLocation(), 1.8, color("echo"), 20);
            }
        });

        register("blaze", new Perk() {
            @Override public String name() { return "Cinder Cloak"; }
            @Override public String description() { return "attackers catch fire"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Keeps any longer burn already running; otherwise the attacker burns for 60
                // ticks, 3 seconds.
                attacker.setFireTicks(Math.max(attacker.getFireTicks(), 60));
            }
        });

        register("end", new Perk() {
            @Override public String name() { return "Phase Step"; }
            @Override public String description() { return "15% chance to phase away from a hit"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                if (ThreadLocalRandom.current().nextDouble() >= 0.15) return;
                // Direction runs from attacker to wearer, flattened, so the wearer moves away from
                // the hit; the same near-zero fallback applies.
                Vector away = wearer.getLocation().toVector()
                    .subtract(attacker.getLocation().toVector()).setY(0);
                if (away.lengthSquared() < 0.01) away = new Vector(1, 0, 0);
                away.normalize();
                // Teleport 2-4 blocks away onto the first safe standing spot.
                for (int dist = 4; dist >= 2; dist--) {
                    // Tries 4, then 3, then 2 blocks out; the first spot with passable, non-liquid
                    // feet and head blocks over a solid, non-liquid floor wins.
                    Location dest = wearer.getLocation().clone().add(away.clone().multiply(dist));
                    Block feet = dest.getBlock();
                    if (feet.isPassable() && !feet.isLiquid()
                        && feet.getRelative(0, 1, 0).isPassable() && !feet.getRelative(0, 1, 0).isLiquid()
                        && !feet.getRelative(0, -1, 0).isPassable() && !feet.getRelative(0, -1, 0).isLiquid()) {
                        // Cancelling the hit means the teleport replaces the damage; if no spot
                        // passes, the hit lands normally.
                        event.setCancelled(true);
                        // Particles spawn before the teleport so they mark the spot the wearer
                        // leaves.
                        wearer.getWorld().spawnParticle(Particle.PORTAL,
                            wearer.getLocation().add(0, 1, 0), 40, 0.3, 0.6, 0.3, 0.5);
                        // Copies the current facing onto the destination so the view does not
                        // snap.
                        wearer.teleport(dest.setDirection(wearer.getLocation().getDirection()));
                        wearer.getWorld().playSound(dest, "entity.enderman.teleport", 0.8f, 1.2f);
                        return;
                    }
                }
            }
        });

        register("netherite", new Perk() {
            @Override public String name() { return "Immovable"; }
            @Override public String description() { return "attacks against you hit 1.0 lighter"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Subtracts from base damage before armor and clamps at 0, so a 0.5 hit becomes 0
                // and a 6 hit becomes 5.
                event.setDamage(Math.max(0, event.getDamage() - 1.0));
            }
        });

        register("diamond", new Perk() {
            @Override public String name() { return "Crystal Barrier"; }
            @Override public String description() { return "regenerating absorption shield"; }

            @Override
            public void onTick(Player wearer) {
                if (wearer.getAbsorptionAmount() <= 0) {
                    wearer.addPotionEffect(new PotionEffect(
                        PotionEffectType.ABSORPTION, 300, 0, true, false, true));
                }
            }
        });

        register("emerald", new Perk() {
            @Override public String name() { return "Second Wind"; }
            @Override public String description() { return "strong regeneration when badly hurt"; }

            @Override
            public void onDamaged(Player wearer, EntityDamageEvent event) {
                // Works off the server tick; a wearer with no entry gets 0, so the first trigger
                // is never blocked.
                int now = Bukkit.getCurrentTick();
                if (now < SECOND_WIND_READY_AT.getOrDefault(wearer.getUniqueId(), 0)) return;
                // Health this hit would leave, using final damage after armor and other
                // reductions.
                double after = wearer.getHealth() - event.getFinalDamage();
                double max = wearer.getAttribute(Attribute.MAX_HEALTH).getValue();
                // Triggers only if the wearer survives at 30% of max health or less: with max 20
                // the cutoff is 6, so 10 health and a 5 final-damage hit leaves 5 and fires, while
                // a lethal hit does not.
                if (after > 0 && after <= max * 0.30) {
                    // The next trigger is allowed 900 ticks, 45 seconds, later.
                    SECOND_WIND_READY_AT.put(wearer.getUniqueId(), now + 900);
                    // Amplifier 2 is Regeneration III for 100 ticks.
                    wearer.addPotionEffect(new PotionEffect(
                        PotionEffectType.REGENERATION, 100, 2, true, true, true));
                    wearer.getWorld().playSound(wearer.getLocation(), "block.amethyst_block.chime", 1.0f, 0.7f);
                    BladeFX.burst(wearer.getWorld(), wearer.getLocation().add(0, 1, 0),
                        color("emerald"), 24, 0.5);
                }
            }
        });

        register("quartz", new Perk() {
            @Override public String name() { return "Featherlight"; }
            @Override public String description() { return "immune to fall damage"; }

            @Override
            public void onDamaged(Player wearer, EntityDamageEvent event) {
                // Only the fall cause is cancelled; other damage passes through.
                if (event.getCause() == EntityDamageEvent.DamageCause.FALL) event.setCancelled(true);
            }
        });

        register("copper", new Perk() {
            @Override public String name() { return "Grounded"; }
            @Override public String description() { return "lightning-proof; 15% chance to zap attackers"; }

            @Override
            public void onDamaged(Player wearer, EntityDamageEvent event) {
                // Lightning hits are cancelled here, and ArmorListener skips onDamagedBy for
                // cancelled events, so the zap below never runs for them.
                if (event.getCause() == EntityDamageEvent.DamageCause.LIGHTNING) event.setCancelled(true);
            }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // On a roll below 0.15, deals 2 back through BladeDamage with sparks and a sound.
                if (ThreadLocalRandom.current().nextDouble() < 0.15) {
                    BladeDamage.deal(attacker,2, wearer);
                    attacker.getWorld().spawnParticle(Particle.ELECTRIC_SPARK,
                        attacker.getLocation().add(0, 1, 0), 20, 0.3, 0.5, 0.3, 0.1);
                    attacker.getWorld().playSound(attacker.getLocation(), "entity.bee.hurt", 0.8f, 1.8f);
                }
            }
        });

        register("amethyst", new Perk() {
            @Override public String name() { return "Resonant Shell"; }
            @Override public String description() { return "reflects 15% of damage taken"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Takes 15% of base damage before reductions; amounts of 0.2 or less are dropped,
                // so hits up to about 1.33 reflect nothing, while a 10 hit reflects 1.5.
                double reflected = event.getDamage() * 0.15;
                if (reflected > 0.2) {
                    BladeDamage.deal(attacker,reflected, wearer);
                    BladeFX.impact(attacker.getWorld(),
                        attacker.getLocation().add(0, 1, 0), color("amethyst"));
                }
            }
        });

        register("prismarine", new Perk() {
            @Override public String name() { return "Riptide Skin"; }
            @Override public String description() { return "attackers are dragged to a crawl"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Amplifier 1 is Slowness II for 60 ticks, applied on every hit.
                attacker.addPotionEffect(new PotionEffect(
                    PotionEffectType.SLOWNESS, 60, 1, true, true, true));
            }
        });

        register("sculk", new Perk() {
            @Override public String name() { return "Dread Mark"; }
            @Override public String description() { return "attackers are marked and weakened"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Glowing for 100 ticks and Weakness II for 80 ticks, both applied on every hit
                // with no chance roll.
                attacker.addPotionEffect(new PotionEffect(
                    PotionEffectType.GLOWING, 100, 0, true, false, true));
                attacker.addPotionEffect(new PotionEffect(
                    PotionEffectType.WEAKNESS, 80, 1, true, true, true));
                wearer.getWorld().playSound(wearer.getLocation(), "block.sculk_sensor.clicking", 0.7f, 0.6f);
            }
        });

        register("frost", new Perk() {
            @Override public String name() { return "Permafrost"; }
            @Override public String description() { return "attackers freeze solid"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // Freeze ticks are raised to at least 140 and never lowered, and Slowness III adds
                // 40 ticks of crawl.
                attacker.setFreezeTicks(Math.max(attacker.getFreezeTicks(), 140));
                attacker.addPotionEffect(new PotionEffect(
                    PotionEffectType.SLOWNESS, 40, 2, true, true, true));
            }
        });

        register("soul", new Perk() {
            @Override public String name() { return "Soul Leech"; }
            @Override public String description() { return "20% chance to drain life from attackers"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // A roll below 0.20 deals 2 to the attacker and heals the wearer 2, capped at max
                // health.
                if (ThreadLocalRandom.current().nextDouble() < 0.20) {
                    BladeDamage.deal(attacker,2, wearer);
                    double max = wearer.getAttribute(Attribute.MAX_HEALTH).getValue();
                    wearer.setHealth(Math.min(max, wearer.getHealth() + 2));
                    wearer.getWorld().spawnParticle(Particle.SCULK_SOUL,
                        wearer.getLocation().add(0, 1.5, 0), 10, 0.3, 0.3, 0.3, 0.02);
                }
            }
        });

        register("storm", new Perk() {
            @Override public String name() { return "Static Discharge"; }
            @Override public String description() { return "every 4th hit taken shocks the attacker"; }

            @Override
            public void onDamagedBy(Player wearer, LivingEntity attacker, EntityDamageByEntityEvent event) {
                // merge starts a wearer at 1 and adds 1 per hit, so the shock lands on hits 4, 8,
                // 12 and so on; the count persists until clear removes it.
                int hits = STATIC_HITS.merge(wearer.getUniqueId(), 1, Integer::sum);
                if (hits % 4 == 0) {
                    BladeDamage.deal(attacker,3, wearer);
                    attacker.getWorld().spawnParticle(Particle.ELECTRIC_SPARK,
                        attacker.getLocation().add(0, 1, 0), 40, 0.4, 0.7, 0.4, 0.2);
                    attacker.getWorld().playSound(attacker.getLocation(),
                        "entity.lightning_bolt.impact", 0.5f, 1.6f);
                }
            }
        });

        register("obsidian", new Perk() {
            @Override public String name() { return "Bastion"; }
            @Override public String description() { return "heavy hits are blunted by 20%"; }

            @Override
            public void onDamaged(Player wearer, EntityDamageEvent event) {
                // The 8.0 check uses base damage before armor: a 10 hit becomes 8 and an 8 hit
                // becomes 6.4, while 7.9 is untouched.
                if (event.getDamage() >= 8.0) event.setDamage(event.getDamage() * 0.8);
            }
        });
    }

    private ArmorPerks() { }

    /**
     * Returns null for a material with no registered perk, which ArmorListener treats as no perk.
     */
    public static Perk get(String materialId) {
        return PERKS.get(materialId);
    }

    /** Clears per-player perk state. */
    public static void clear(UUID uuid) {
        // Drops both the Second Wind cooldown and the Static Discharge count, so the player starts
        // fresh.
        SECOND_WIND_READY_AT.remove(uuid);
        STATIC_HITS.remove(uuid);
    }

    private static void register(String materialId, Perk perk) {
        PERKS.put(materialId, perk);
    }

    private static int color(String materialId) {
        // Falls back to white, 0xFFFFFF, when no material has this id.
        BladeMaterial m = BladeMaterials.byId(materialId);
        return m == null ? 0xFFFFFF : m.color();
    }
}
