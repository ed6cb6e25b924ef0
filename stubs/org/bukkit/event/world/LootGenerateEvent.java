// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

/** A loot table filled a container; listeners may change the loot. */
public class LootGenerateEvent extends CancellableEvent {

    private final World world;
    private final LootTable lootTable;
    private final List<ItemStack> loot;

    public LootGenerateEvent(World world, LootTable lootTable, List<ItemStack> loot) {
        this.world = world;
        this.lootTable = lootTable;
        this.loot = loot;
    }

    public World getWorld() { return world; }
    public LootTable getLootTable() { return lootTable; }
    public List<ItemStack> getLoot() { return loot; }
}
