// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

/** The smithing inputs changed; the result shown is the inventory's result slot. */
public class PrepareSmithingEvent extends Event {

    private final SmithingInventory inventory;

    public PrepareSmithingEvent(SmithingInventory inventory) { this.inventory = inventory; }

    public SmithingInventory getInventory() { return inventory; }
    public ItemStack getResult() { return inventory.getResult(); }
    public void setResult(ItemStack result) { inventory.setResult(result); }
}
