// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

public class SmithingInventory extends Inventory {
    public SmithingInventory() { super(4); }

    public ItemStack getInputTemplate() { return getItem(0); }
    public void setInputTemplate(ItemStack item) { setItem(0, item); }
    public ItemStack getInputEquipment() { return getItem(1); }
    public void setInputEquipment(ItemStack item) { setItem(1, item); }
    public ItemStack getInputMineral() { return getItem(2); }
    public void setInputMineral(ItemStack item) { setItem(2, item); }
    public ItemStack getResult() { return getItem(3); }
    public void setResult(ItemStack item) { setItem(3, item); }
}
