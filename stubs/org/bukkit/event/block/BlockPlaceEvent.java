// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends CancellableEvent {

    private final Player player;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, Player player, ItemStack itemInHand) {
        this.player = player;
        this.itemInHand = itemInHand;
    }

    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
}
