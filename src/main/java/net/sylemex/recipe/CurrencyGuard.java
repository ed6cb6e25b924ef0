package net.sylemex.recipe;

import net.sylemex.item.BladeItems;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Hardens Blade items against vanilla uses:
 *
 * <ul>
 *   <li>Cancel block placement from a held Blade item.</li>
 *   <li>Deny item use of Blade items unless they are weapons.</li>
 *   <li>Cancel Blade items used as furnace fuel.</li>
 *   <li>Empty any non-Blade crafting result whose grid contains a Blade item.</li>
 *   <li>Empty the anvil result when the second slot holds a Blade item other
 *       than Super Essence.</li>
 * </ul>
 */
public final class CurrencyGuard implements Listener {

    /** Cancel any block placement that originates from a held Blade item. */
    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        // ignoreCancelled: placements already cancelled elsewhere are skipped.
        if (BladeItems.idOf(event.getItemInHand()) != null) {
            event.setCancelled(true);
        }
    }

    /** Block item use of non-weapon Blade items. */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        ItemStack stack = event.getItem();
        String id = BladeItems.idOf(stack);
        if (id == null) return;
        // Weapons stay usable; everything else can't be "used as an item".
        if (BladeItems.weaponMaterial(id) == null) {
            // Only use of the held item is denied; the clicked block's own interaction is left
            // unchanged.
            event.setUseItemInHand(Event.Result.DENY);
        }
    }

    /** Prevent Blade items being burned in a furnace. */
    @EventHandler(ignoreCancelled = true)
    public void onFurnaceBurn(FurnaceBurnEvent event) {
        if (BladeItems.idOf(event.getFuel()) != null) {
            event.setCancelled(true);
        }
    }

    /** Prevent any non-Blade crafting recipe from consuming a Blade item:
     * clear the result if the matrix touches Blade content. */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        var inv = event.getInventory();
        // Results that are Blade items come from our own recipes; leave them.
        if (BladeItems.idOf(inv.getResult()) != null) return;
        for (ItemStack s : inv.getMatrix()) {
            if (BladeItems.idOf(s) != null) {
                // Only the result is cleared; the grid items stay where they are and nothing is
                // consumed.
                inv.setResult(null);
                return;
            }
        }
    }

    /** Forbid Blade items in the anvil's second slot. */
    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        var inv = event.getInventory();
        // Only the second slot is checked; Blade items in the first slot are left to ReforgeAnvil.
        String two = BladeItems.idOf(inv.getSecondItem());
        // Super Essence is allowed there (it is the reforge catalyst).
        if (two != null && !"super_essence".equals(two)) {
            event.setResult(null);
        }
    }
}
