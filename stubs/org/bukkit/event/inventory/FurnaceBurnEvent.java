// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.inventory;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

/** An item is about to burn as furnace fuel. */
public class FurnaceBurnEvent extends CancellableEvent {

    private final ItemStack fuel;

    public FurnaceBurnEvent(ItemStack fuel) { this.fuel = fuel; }

    public ItemStack getFuel() { return fuel; }
}
