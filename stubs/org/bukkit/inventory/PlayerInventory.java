// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** Slots 0-35 storage (0-8 hotbar, 0 held), 36-39 boots/leggings/chestplate/helmet. */
public class PlayerInventory extends Inventory {
    /**
     * Slot 0 is always the main hand here; on a real server it follows the selected hotbar slot
     * (0-8).
     */
    private static final int STORAGE = 36, BOOTS = 36, LEGGINGS = 37, CHESTPLATE = 38, HELMET = 39, HELD = 0;

    /**
     * There is no off-hand slot; the real player inventory has 41 slots, with the off hand at 40.
     */
    public PlayerInventory() { super(40); }

    public ItemStack getItemInMainHand() { return orAir(getItem(HELD)); }
    public void setItemInMainHand(ItemStack item) { setItem(HELD, item); }

    public ItemStack getHelmet() { return getItem(HELMET); }
    public void setHelmet(ItemStack item) { setItem(HELMET, item); }
    public ItemStack getChestplate() { return getItem(CHESTPLATE); }
    public void setChestplate(ItemStack item) { setItem(CHESTPLATE, item); }
    public ItemStack getLeggings() { return getItem(LEGGINGS); }
    public void setLeggings(ItemStack item) { setItem(LEGGINGS, item); }
    public ItemStack getBoots() { return getItem(BOOTS); }
    public void setBoots(ItemStack item) { setItem(BOOTS, item); }

    /** Boots, leggings, chestplate, helmet; null for empty slots. */
    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
    }

    /** Fills similar stacks first, then empty storage slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // A null entry is skipped here; the real method rejects it with an
            // IllegalArgumentException.
            if (item == null || item.getType() == Material.AIR) continue;
            int remaining = item.getAmount();
            int max = item.getMaxStackSize();
            for (int s = 0; s < STORAGE && remaining > 0; s++) {
                ItemStack slot = getItem(s);
                if (slot != null && slot.isSimilar(item) && slot.getAmount() < max) {
                    int moved = Math.min(remaining, max - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int s = 0; s < STORAGE && remaining > 0; s++) {
                if (getItem(s) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(remaining, max));
                    setItem(s, put);
                    remaining -= put.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                left.put(i, rest);
            }
        }
        return left;
    }

    private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }
}
