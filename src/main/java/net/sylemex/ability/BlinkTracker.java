package net.sylemex.ability;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Short-lived "this player just phased" record, keyed by the server tick of the phase. */
public final class BlinkTracker {

    /**
     * Holds player UUID to the server tick of that player's last phase. An entry stays until clear
     * is called for that player.
     */
    private static final Map<UUID, Integer> LAST = new ConcurrentHashMap<>();

    private BlinkTracker() {
    }

    /** Mark that {@code player} just teleported/phased. */
    public static void mark(Player player) {
        LAST.put(player.getUniqueId(), Bukkit.getCurrentTick());
    }

    /** True when {@code player} phased within the last {@code windowTicks} ticks. */
    public static boolean recent(Player player, int windowTicks) {
        Integer t = LAST.get(player.getUniqueId());
        // Inclusive window: marked at tick 1000 with a window of 20, this is true through tick
        // 1020.
        return t != null && Bukkit.getCurrentTick() - t <= windowTicks;
    }

    public static void clear(UUID uuid) {
        LAST.remove(uuid);
    }
}
