// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

/** The crafting grid changed and its result was worked out. */
public class PrepareItemCraftEvent extends Event {

    private final CraftingInventory inventory;

    public PrepareItemCraftEvent(CraftingInventory inventory) { this.inventory = inventory; }

    public CraftingInventory getInventory() { return inventory; }
}
