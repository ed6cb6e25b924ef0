// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {
    public AnvilInventory() { super(3); }

    public ItemStack getFirstItem() { return getItem(0); }
    public void setFirstItem(ItemStack item) { setItem(0, item); }
    public ItemStack getSecondItem() { return getItem(1); }
    public void setSecondItem(ItemStack item) { setItem(1, item); }
    public ItemStack getResult() { return getItem(2); }
    public void setResult(ItemStack item) { setItem(2, item); }
}
