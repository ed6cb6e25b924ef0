// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

/** Slot 0 is the result, slots 1-9 the 3x3 grid. */
public class CraftingInventory extends Inventory {
    public CraftingInventory() { super(10); }

    public ItemStack[] getMatrix() {
        ItemStack[] m = new ItemStack[9];
        for (int i = 0; i < 9; i++) m[i] = getItem(i + 1);
        return m;
    }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 0; i < 9; i++) setItem(i + 1, matrix != null && i < matrix.length ? matrix[i] : null);
    }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack result) { setItem(0, result); }
}
