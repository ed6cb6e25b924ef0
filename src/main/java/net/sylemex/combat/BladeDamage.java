package net.sylemex.combat;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

/**
 * Self-damage guard for Blade's own damage.
 *
 * {@link #deal} marks its own {@code target.damage} calls as "Blade is
 * hitting" while they run, so listeners can ignore hits that came from
 * Blade itself instead of treating them as real attacks -- otherwise
 * procs would keep triggering each other in an endless loop.
 */
public final class BladeDamage {

    /**
     * One shared flag without synchronization. It holds only while deal and the listeners run on
     * the same thread.
     */
    private static boolean applying = false;

    private BladeDamage() { }

    public static boolean isSelfInflicted() {
        return applying;
    }

    /** target.damage(amount, source), but flagged so self-hits are ignored. */
    public static void deal(LivingEntity target, double amount, Entity source) {
        // Restoring the previous value, rather than false, keeps nested deal calls flagged until
        // the outermost returns. The finally block restores it even if damage throws.
        boolean prev = applying;
        applying = true;
        try {
            target.damage(amount, source);
        } finally {
            applying = prev;
        }
    }
}
