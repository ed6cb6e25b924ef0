// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.view;

import org.bukkit.inventory.AnvilInventory;

public class AnvilView {
    private final AnvilInventory top;
    private int repairCost;

    public AnvilView(AnvilInventory top) { this.top = top; }

    public AnvilInventory getTopInventory() { return top; }
    public void setRepairCost(int cost) { this.repairCost = cost; }
    public int getRepairCost() { return repairCost; }
}
