package net.sylemex.recipe;

import java.util.List;

import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.item.Reforge;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Reforge anvil — Anvil slot 1 = any reforgeable Blade item, slot 2 = Super Essence.
 * Output shows the item with a "REFORGED" lore line. Taking it costs the player
 * {@value #XP_COST} XP levels (not in creative mode). Each taken reforge
 * consumes one Super Essence.
 */
public final class ReforgeAnvil implements Listener {

    /**
     * Levels, not experience points; both the displayed cost and the real charge use it.
     */
    private static final int XP_COST = 5;

    @EventHandler
    public void onPrepare(PrepareAnvilEvent event) {
        AnvilInventory inv = event.getInventory();
        if (!isReforgeSetup(inv)) return;
        ItemStack base = inv.getFirstItem();
        // Preview: reuse the base item, mark it reforged. The real roll happens
        // on take so the result isn't known in advance.
        ItemStack preview = base.clone();
        ItemMeta meta = preview.getItemMeta();
        // Replaces the whole lore on the preview only; the taken item comes from
        // BladeItems.reforge instead.
        meta.lore(List.of(
                Component.text("✦ REFORGED ✦", NamedTextColor.GOLD)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Take to reveal your new modifier", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false)));
        preview.setItemMeta(meta);
        event.setResult(preview);
        // Flat XP cost — the anvil shows it; we charge it for real in onClick.
        event.getView().setRepairCost(XP_COST);
    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        // Raw slot 2 is the anvil output.
        if (event.getRawSlot() != 2) return;
        if (!(event.getInventory() instanceof AnvilInventory inv)) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Checked again because the slots may have changed since the preview was built.
        if (!isReforgeSetup(inv) || inv.getResult() == null) return;

        // Cancelling stops vanilla from moving the preview or charging its own cost.
        event.setCancelled(true); // we build the result ourselves

        boolean creative = player.getGameMode() == GameMode.CREATIVE;
        // Checked before anything is removed, so too few levels cost nothing.
        if (!creative && player.getLevel() < XP_COST) {
            player.sendActionBar(Component.text("Need " + XP_COST + " XP levels to reforge",
                    NamedTextColor.RED));
            return;
        }
        // Result must go to the cursor (plain click) or inventory (shift-click).
        ItemStack cursor = player.getItemOnCursor();
        boolean shift = event.isShiftClick();
        // A plain click with a full cursor does nothing; nothing is consumed.
        if (!shift && cursor != null && cursor.getType() != Material.AIR) return;

        // Roll a fresh modifier for the right pool (armor vs weapon) and apply.
        ItemStack base = inv.getFirstItem();
        Boolean isArmor = BladeItems.reforgeAsArmor(base);
        // These early returns come before any item or level is taken.
        if (isArmor == null) return;
        // The roll is given the reforge currently on the item.
        Reforge roll = Reforge.roll(isArmor, WeaponProgress.reforgeId(base));
        ItemStack result = BladeItems.reforge(base, roll);
        if (result == null) return;

        // Take the base item and one Super Essence.
        inv.setFirstItem(null);
        ItemStack second = inv.getSecondItem();
        if (second != null) {
            // Exactly one Super Essence is removed, however many are stacked.
            if (second.getAmount() <= 1) inv.setSecondItem(null);
            else {
                second.setAmount(second.getAmount() - 1);
                inv.setSecondItem(second);
            }
        }
        // Cleared so the preview can't be taken a second time.
        inv.setResult(null);
        if (!creative) player.setLevel(player.getLevel() - XP_COST);

        if (shift) {
            // addItem returns whatever didn't fit; it is dropped at the player's feet instead of
            // being lost.
            for (ItemStack leftover : player.getInventory().addItem(result).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), leftover);
            }
        } else {
            player.setItemOnCursor(result);
        }
        // The click was cancelled, so the client is resynced to show the moved items.
        player.updateInventory();
    }

    private static boolean isReforgeSetup(AnvilInventory inv) {
        return BladeItems.reforgeAsArmor(inv.getFirstItem()) != null
                && "super_essence".equals(BladeItems.idOf(inv.getSecondItem()));
    }
}
