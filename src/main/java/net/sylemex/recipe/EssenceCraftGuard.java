package net.sylemex.recipe;

import net.sylemex.item.BladeItems;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Defense-in-depth for the essence crafting recipes.
 *
 * <p>When a crafting grid would produce an {@code _essence}-suffixed result,
 * the only Blade item allowed in the grid is the Super Essence; any other
 * Blade item clears the result at prepare-time so the player never sees the
 * ghost-result.
 */
public final class EssenceCraftGuard implements Listener {

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        var inv = event.getInventory();
        ItemStack result = inv.getResult();
        String resultId = BladeItems.idOf(result);

        // "super_essence" also ends in "_essence", so a recipe producing Super Essence is checked
        // too.
        if (resultId == null || !resultId.endsWith("_essence")) return;
        for (ItemStack s : inv.getMatrix()) {
            String id = BladeItems.idOf(s);
            // Vanilla items and any number of Super Essences pass; any other Blade item blocks the
            // result.
            if (id != null && !id.equals("super_essence")) {
                inv.setResult(null);
                return;
            }
        }
    }
}
