// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

/** The anvil inputs changed; the result shown is the inventory's result slot. */
public class PrepareAnvilEvent extends Event {

    private final AnvilView view;

    public PrepareAnvilEvent(AnvilView view) { this.view = view; }

    public AnvilView getView() { return view; }
    public AnvilInventory getInventory() { return view.getTopInventory(); }
    public ItemStack getResult() { return getInventory().getResult(); }
    public void setResult(ItemStack result) { getInventory().setResult(result); }
}
