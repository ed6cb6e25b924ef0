/*
 * When a player quits, passes their UUID to the clear methods of BlinkTracker, SetBonus and
 * ArmorPerks.
 */
package net.sylemex.combat;

import java.util.UUID;

import net.sylemex.ability.BlinkTracker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/** Cleans up per-player state on disconnect. */
public final class PlayerLifecycleListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent ev) {
        UUID id = ev.getPlayer().getUniqueId();
        BlinkTracker.clear(id);
        // SetBonus ticks only over online players, so without this the quitting player's
        // active-set entry would stay in its map.
        SetBonus.clear(id);
        ArmorPerks.clear(id);
    }
}
