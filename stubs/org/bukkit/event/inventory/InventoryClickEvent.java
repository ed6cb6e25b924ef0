// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;

/** A click on a slot of an open inventory; raw slots count from the top inventory's first slot. */
public class InventoryClickEvent extends CancellableEvent {

    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private final boolean shiftClick;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot, boolean shiftClick) {
        this.who = who;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return shiftClick; }
}
