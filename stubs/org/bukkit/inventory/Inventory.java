// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A fixed number of slots; an empty slot holds null. Stacks are stored as given, not copied. */
public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) { this.items = new ItemStack[size]; }

    public ItemStack getItem(int index) { return items[index]; }

    /** AIR or a non-positive amount empties the slot. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    public ItemStack[] getContents() { return items.clone(); }
}
