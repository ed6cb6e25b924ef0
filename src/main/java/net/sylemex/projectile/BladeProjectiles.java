package net.sylemex.projectile;

import java.util.Collection;
import java.util.List;

import net.sylemex.BladePlugin;
import net.sylemex.ability.Ability;
import net.sylemex.combat.BladeDamage;
import net.sylemex.combat.BladeTargeting;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Blade-owned projectiles — sonic slash, nova, thrown spears and homing shards.
 *
 * <p>Uses one self-cancelling {@link BukkitRunnable} per projectile, ticking
 * every server tick.</p>
 *
 * <h2>Collision model</h2>
 *
 * <p>Each tick the projectile advances by its velocity in sub-steps. At every
 * sub-step it stops on a solid block, or hits the first hittable
 * {@link LivingEntity} found within its hit radius.</p>
 */
public final class BladeProjectiles {

    /** Maximum distance (in blocks) covered by one movement sub-step. */
    private static final double SUB_STEP = 0.5;

    /** Downward velocity added per tick to gravity-affected projectiles. */
    private static final double SPEAR_GRAVITY = 0.04;

    private BladeProjectiles() {}

    /**
     * Flat sonic-boom slash shooting forward; damages and despawns on first hit.
     */
    public static void sonicSlash(Player owner, double damage, double speed, int lifeTicks) {
        Location firePoint = owner.getEyeLocation();
        // Normalised then scaled, so speed is blocks per tick.
        Vector vel = firePoint.getDirection().normalize().multiply(speed);
        Projectile p = new Projectile(owner, firePoint, vel, lifeTicks, (float) damage,
                Particle.SONIC_BOOM, /*gravity=*/false, null, List.of(), 1.0);
        schedule(p);
    }

    /**
     * 360° burst — {@code count} projectiles spread evenly around the owner.
     */
    public static void nova(Player owner, int count, double damage, double speed, int lifeTicks) {
        Location fire = owner.getEyeLocation();
        for (int i = 0; i < count; ++i) {
            // Evenly spaced angles; count 4 gives 0°, 90°, 180° and 270°. count 0 fires nothing.
            double theta = 2.0 * Math.PI * i / count;
            // The small 0.05 upward component is applied before normalising, so total speed is
            // still exactly speed.
            Vector dir = new Vector(Math.cos(theta), 0.05, Math.sin(theta)).normalize().multiply(speed);
            Projectile p = new Projectile(owner, fire.clone(), dir, lifeTicks, (float) damage, Particle.SONIC_BOOM, false, null, List.of(), 1.0);
            schedule(p);
        }
    }

    /**
     * Throw a single spear. On hit: deals damage, runs the given passives'
     * on-hit effects, and drops the spear item where the projectile ends so
     * it's recoverable.
     *
     * <p>The passives let a weapon's on-hit effects propagate to the thrown
     * projectile.</p>
     */
    public static void throwSpear(Player owner, ItemStack spear, double damage,
                                  double speed, int lifeTicks, List<Ability> passives) {
        Location launch = owner.getEyeLocation();
        Vector vel = launch.getDirection().normalize().multiply(speed);
        // Narrower hit radius (0.8) than the slash and nova (1.0).
        Projectile p = new Projectile(owner, launch, vel, lifeTicks, (float) damage,
                Particle.CRIT, /*gravity=*/true, spear.clone(), passives, /*hit radius=*/0.8);
        schedule(p);
    }

    /**
     * Fire {@code count} gently-curving homing shards. Each shard spawns with
     * an angular offset from the look direction and then steers toward the
     * nearest hittable {@link LivingEntity} within 9 blocks, keeping its
     * current heading if nothing is in range.
     */
    public static void homingShards(Player owner, int count, double damage,
                                    double speed, int lifeTicks) {
        Location fire = owner.getEyeLocation();
        Vector base = fire.getDirection().normalize();
        for (int i = 0; i < count; ++i) {
            // Fan the volley out: 14 degrees between neighbouring shards, centred on the look direction.
            double offDeg = (i - (count - 1) / 2.0) * 14.0;
            // Example: count 3 gives offsets -14°, 0°, 14°; count 4 gives -21°, -7°, 7°, 21°.
            Vector dir = base.clone().rotateAroundY(Math.toRadians(offDeg)).multiply(speed);
            Projectile p = new Projectile(owner, fire.clone(), dir, lifeTicks, (float) damage,
                    Particle.WITCH, false, null, List.of(), 0.9);
            // Must be set before schedule(), because the first tick already reads it.
            p.homing = true;
            schedule(p);
        }
    }

    private static void schedule(Projectile p) {
        // Zero delay and a period of 1 tick, so each projectile moves once per server tick until
        // it cancels itself.
        p.runTaskTimer(BladePlugin.get(), 0L, 1L);
    }

    /**
     * Per-projectile state + tick loop. One BukkitRunnable per shot lets a
     * hit / despawn cancel the task directly from inside {@link #run()}.
     */
    private static final class Projectile extends BukkitRunnable {

        private final Player owner;
        /**
         * A private clone that is moved in place every sub-step; the caller's Location is never
         * changed.
         */
        private final Location pos;
        private Vector vel;
        /**
         * Ticks remaining. It is checked only after moving, so a lifeTicks of 0 or less still
         * gives one tick of flight.
         */
        private int life;
        private final float damage;
        private final Particle particle;
        private final boolean gravity;
        private final ItemStack drop;
        private final List<Ability> passives;
        private final double hitRadius;

        /**
         * When true the projectile gently steers toward the nearest hittable
         * living entity each tick. It's a blend of current heading + target
         * direction rather than a snap-turn, so shards arc toward their target.
         */
        private boolean homing = false;

        Projectile(Player owner, Location pos, Vector vel, int life, float damage,
                   Particle particle, boolean gravity, ItemStack drop,
                   List<Ability> passives, double hitRadius) {
            this.owner = owner;
            this.pos = pos.clone();
            this.vel = vel;
            this.life = life;
            this.damage = damage;
            this.particle = particle;
            this.gravity = gravity;
            this.drop = drop;
            this.passives = passives;
            this.hitRadius = hitRadius;
        }

        @Override
        public void run() {
            // A missing world or an offline or dead owner ends the shot; expire() still drops a
            // spear where it is.
            if (pos.getWorld() == null || !owner.isOnline() || owner.isDead()) {
                expire();
                cancel();
                return;
            }

            // Homing shards steer toward the nearest target each tick
            // before integrating motion.
            if (homing) {
                LivingEntity target = nearestTarget(9.0);
                if (target != null) {
                    // Captured before blending so the re-normalised velocity keeps the same speed.
                    double speed = vel.length();
                    // Aims one block above the target's feet.
                    Vector toTarget = target.getLocation().add(0, 1.0, 0).toVector().subtract(pos.toVector());
                    // Skips normalising a zero vector when the shard sits exactly on the aim
                    // point.
                    if (toTarget.lengthSquared() > 0) {
                        // Blend current heading with the target direction (65/35),
                        // then re-normalize so speed stays constant.
                        vel = vel.clone().normalize().multiply(0.65)
                                .add(toTarget.normalize().multiply(0.35))
                                .normalize().multiply(speed);
                    }
                }
            }

            // Sub-step movement so we don't tunnel through entities at
            // higher velocities: at most SUB_STEP blocks per sub-step.
            int subSteps = Math.max(1, (int) Math.ceil(vel.length() / SUB_STEP));
            // Example: speed 1.2 gives ceil(2.4) = 3 sub-steps of 0.4 blocks. A zero velocity
            // still gives one sub-step.
            Vector sub = vel.clone().multiply(1.0 / subSteps);
            for (int i = 0; i < subSteps; ++i) {
                pos.add(sub);
                // The particle is drawn before the collision checks, so the final position is
                // shown too.
                pos.getWorld().spawnParticle(particle, pos, 3, 0.05, 0.05, 0.05, 0);

                // Block-collision check: solid blocks stop the projectile.
                if (pos.getBlock().getType().isSolid()) {
                    expire();
                    cancel();
                    return;
                }

                Collection<LivingEntity> hits = pos.getWorld().getNearbyEntitiesByType(
                        LivingEntity.class, pos, hitRadius, e -> BladeTargeting.canHit(owner, e));
                // Only the first element returned is hit, which is not necessarily the nearest
                // one.
                for (LivingEntity target : hits) {
                    hit(target);
                    // No extra expire() here; hit() already calls it, so a spear drops once.
                    cancel();
                    return;
                }
            }

            // Thrown weapons fall under gravity; pure-energy projectiles don't.
            if (gravity) vel.setY(vel.getY() - SPEAR_GRAVITY);

            life -= 1;
            if (life <= 0) {
                expire();
                cancel();
            }
        }

        private void hit(LivingEntity target) {
            // Damage lands before the passives run, so on-hit effects see the damaged target.
            BladeDamage.deal(target, damage, owner);

            // Forward on-hit effects from the source weapon.
            for (Ability a : passives) {
                // drop is null for every projectile except spears; as built in this class, only
                // spears carry passives.
                a.onHit(owner, target, drop, null);
            }

            expire();
        }

        private void expire() {
            // Only spears carry a drop. It is a clone made at throw time, so the thrower's stack
            // is never the one dropped.
            if (drop != null && pos.getWorld() != null) {
                pos.getWorld().dropItem(pos, drop);
            }
        }

        /** Nearest valid target within {@code radius}, or null if none. Used
         *  by homing projectiles to pick what to steer toward. */
        private LivingEntity nearestTarget(double radius) {
            LivingEntity best = null;
            double bestSq = Double.MAX_VALUE;
            // Uses the same canHit filter as collision, so a shard never steers toward something
            // it can't hit.
            for (LivingEntity e : pos.getWorld().getNearbyEntitiesByType(
                    LivingEntity.class, pos, radius, t -> BladeTargeting.canHit(owner, t))) {
                // Compares squared distances to skip the square root; on a tie the first entity
                // found is kept.
                double d = e.getLocation().distanceSquared(pos);
                if (d < bestSq) { bestSq = d; best = e; }
            }
            return best;
        }
    }
}
