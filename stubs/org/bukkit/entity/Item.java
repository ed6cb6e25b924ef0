// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item stack lying in the world. */
public class Item extends Entity {

    private final ItemStack stack;

    public Item(ItemStack stack) {
        super(EntityType.ITEM, 0.25, 0.25);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }
}
