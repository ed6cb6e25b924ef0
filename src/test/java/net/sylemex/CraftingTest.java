/*
 * Tests crafting, smithing and anvil rules through the simulated server's craft, smith and anvil
 * helpers. Each test builds inputs from Blade items and plain materials, then checks the result's
 * Blade id, tier, level, XP, reforge id, display name or lore. It also checks XP levels, the
 * cursor item and the anvil contents after taking a result. The currency test fires place, burn,
 * interact and anvil events directly and checks that each is cancelled, denied or cleared.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.item.ItemKeys;
import net.sylemex.item.Reforge;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.host.Text;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CraftingTest extends ServerHarness {

    private static ItemStack item(String id) {
        return BladeItems.get(id);
    }

    private static ItemStack plain(Material m) {
        return new ItemStack(m);
    }

    /** Seven echo shards, the given eighth item and Super Essence in the crafting grid. */
    private ItemStack craftEcho(ItemStack eighth) {
        // Slots 0 to 6 keep echo shards, slot 7 gets the chosen item and slot 8 gets Super
        // Essence.
        ItemStack[] grid = new ItemStack[9];
        Arrays.fill(grid, plain(Material.ECHO_SHARD));
        grid[7] = eighth;
        grid[8] = item("super_essence");
        return server.craft(grid).getResult();
    }

    private ItemStack maxLevelEchoSword() {
        hold("echo_sword");
        // 99 is clamped to the max level, so the sword is ready for a tier-up.
        WeaponProgress.setLevel(player, held(), 99);
        return held();
    }

    @Test
    void eightShardsAndSuperEssenceCraftEchoEssence() {
        // With a plain shard as the eighth item, the grid holds eight shards and Super Essence.
        assertEquals("echo_essence", BladeItems.idOf(craftEcho(plain(Material.ECHO_SHARD))));
    }

    @Test
    void craftingResultsClearedWhenOtherBladeItemsInGrid() {
        // An echo essence where a shard should be clears the result, even though the grid shape is
        // the same.
        assertNull(craftEcho(item("echo_essence")));
        for (ItemStack rod : List.of(plain(Material.BLAZE_ROD), item("blaze_essence"))) {
            CraftingInventory inv = new CraftingInventory(); // the host's own (vanilla) recipe
            inv.setMatrix(new ItemStack[] {rod});
            inv.setResult(plain(Material.STICK));
            server.getPluginManager().callEvent(new PrepareItemCraftEvent(inv));
            // The host's stick result stays for a plain blaze rod but is cleared for blaze
            // essence. idOf is null exactly when the result should survive.
            assertEquals(BladeItems.idOf(rod) == null, inv.getResult() != null);
        }
    }

    @Test
    void smithingTurnsBaseIntoBladeItem() {
        ItemStack tpl = item("echo_upgrade_template");
        // One echo template and echo essence turn a vanilla iron sword into echo_sword and a
        // leather helmet into echo_helmet.
        assertEquals("echo_sword", BladeItems.idOf(
                server.smith(tpl, plain(Material.IRON_SWORD), item("echo_essence")).getResult()));
        assertEquals("echo_helmet", BladeItems.idOf(
                server.smith(tpl, plain(Material.LEATHER_HELMET), item("echo_essence")).getResult()));
    }

    @Test
    void smithingRejectsWrongPairPlainMineralAndBladeBase() {
        ItemStack tpl = item("echo_upgrade_template");
        // A blaze template with echo essence, a plain shard instead of essence, a vanilla
        // netherite template and a Blade sword as base each give no result.
        assertNull(server.smith(item("blaze_upgrade_template"), plain(Material.IRON_SWORD), item("echo_essence")).getResult());
        assertNull(server.smith(tpl, plain(Material.IRON_SWORD), plain(Material.ECHO_SHARD)).getResult());
        assertNull(server.smith(plain(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE), plain(Material.IRON_SWORD),
                item("echo_essence")).getResult());
        assertNull(server.smith(tpl, item("blaze_sword"), item("echo_essence")).getResult());
    }

    @Test
    void tierUpRaisesTierAndResetsLevel() {
        // Super Essence on a max-level sword raises the tier from 1 to 2, resets the level to 1
        // and the XP to 0. The name gains the numeral II.
        ItemStack up = server.smith(item("echo_upgrade_template"), maxLevelEchoSword(), item("super_essence")).getResult();
        assertEquals(List.of(2, 1, 0), List.of(WeaponProgress.tier(up), WeaponProgress.level(up), WeaponProgress.xp(up)));
        assertTrue(Text.plain(up.getItemMeta().displayName()).endsWith(" II"));
    }

    @Test
    void tierUpNeedsMaxLevelMatchingTemplateAndRoomBelowCap() {
        ItemStack tpl = item("echo_upgrade_template"), essence = item("super_essence");
        // A fresh sword is below max level, so no result.
        assertNull(server.smith(tpl, item("echo_sword"), essence).getResult());
        ItemStack sword = maxLevelEchoSword();
        assertNull(server.smith(item("blaze_upgrade_template"), sword, essence).getResult());
        ItemMeta meta = sword.getItemMeta();
        // Tier 5 leaves no room below the cap, so even a max-level sword with the right template
        // is refused.
        meta.getPersistentDataContainer().set(ItemKeys.TIER, PersistentDataType.INTEGER, 5);
        sword.setItemMeta(meta);
        assertNull(server.smith(tpl, sword, essence).getResult());
    }

    @Test
    void anvilReforgeCostsFiveLevelsAndOneEssence() {
        ItemStack essences = item("super_essence");
        // Two essences let the test see that only one is used.
        essences.setAmount(2);
        AnvilView view = server.anvil(item("echo_sword"), essences);
        assertEquals(5, view.getRepairCost());
        player.setLevel(7);
        // Taking the result costs 5 levels, 7 → 2, and leaves one essence in the second slot.
        server.takeAnvilResult(player, view, false);
        assertNotNull(WeaponProgress.reforgeId(player.getItemOnCursor()));
        assertEquals(2, player.getLevel());
        assertEquals(1, view.getTopInventory().getSecondItem().getAmount());
    }

    @Test
    void reforgeNeedsFiveLevelsOutsideCreative() {
        AnvilView view = server.anvil(item("echo_sword"), item("super_essence"));
        player.setLevel(4);
        // With 4 levels the take is refused: the action bar explains, the cursor stays empty and
        // the sword stays in the anvil.
        server.takeAnvilResult(player, view, false);
        assertEquals(List.of("Need 5 XP levels to reforge"), player.getActionBars());
        assertEquals(Material.AIR, player.getItemOnCursor().getType());
        assertNotNull(view.getTopInventory().getFirstItem());
        // In creative the same take succeeds and the level stays at 4.
        player.setGameMode(GameMode.CREATIVE);
        server.takeAnvilResult(player, view, false);
        assertNotNull(WeaponProgress.reforgeId(player.getItemOnCursor()));
        assertEquals(4, player.getLevel());
    }

    @Test
    void currencyGuardBlocksPlacingBurningUsingAndAnvilMisuse() {
        // Blade essence can be neither placed as a block nor burned as furnace fuel.
        BlockPlaceEvent place = new BlockPlaceEvent(world.getBlockAt(0, 65, 2), player, item("sculk_essence"));
        FurnaceBurnEvent burn = new FurnaceBurnEvent(item("blaze_essence"));
        server.getPluginManager().callEvent(place);
        server.getPluginManager().callEvent(burn);
        assertTrue(place.isCancelled() && burn.isCancelled());
        hold("echo_essence");
        // Right-clicking while holding essence denies item use, while a held Blade sword is not
        // denied.
        assertEquals(Event.Result.DENY, server.rightClick(player, null).useItemInHand());
        hold("echo_sword");
        assertNotEquals(Event.Result.DENY, server.rightClick(player, null).useItemInHand());
        AnvilInventory anvil = new AnvilInventory(); // vanilla would repair the iron sword with it
        anvil.setFirstItem(plain(Material.IRON_SWORD));
        // A Blade sword as the anvil's second item clears the result that the host had set for
        // repairing the iron sword.
        anvil.setSecondItem(item("echo_sword"));
        anvil.setResult(plain(Material.IRON_SWORD));
        server.getPluginManager().callEvent(new PrepareAnvilEvent(new AnvilView(anvil)));
        assertNull(anvil.getResult());
    }

    @Test
    void reforgeFitsBladeWeaponsArmourAndVanillaSwordsOnly() {
        ItemStack sword = item("echo_sword"), helmet = item("echo_helmet"), bread = plain(Material.BREAD);
        // reforgeAsArmor gives false for a Blade weapon, true for Blade armour and null for
        // anything that takes no reforge.
        assertEquals(false, BladeItems.reforgeAsArmor(sword));
        assertEquals("brutal", WeaponProgress.reforgeId(BladeItems.reforge(sword, Reforge.BRUTAL)));
        assertNull(BladeItems.reforge(sword, Reforge.WARDED));
        assertEquals(true, BladeItems.reforgeAsArmor(helmet));
        assertEquals("warded", WeaponProgress.reforgeId(BladeItems.reforge(helmet, Reforge.WARDED)));
        // A vanilla iron sword accepts a weapon reforge, and its lore then holds just the reforge
        // line.
        ItemStack vanilla = BladeItems.reforge(plain(Material.IRON_SWORD), Reforge.BRUTAL);
        assertEquals(List.of("Reforge: " + Reforge.BRUTAL.describe()),
                vanilla.getItemMeta().lore().stream().map(Text::plain).toList());
        assertNull(BladeItems.reforgeAsArmor(bread));
        assertNull(BladeItems.reforge(bread, Reforge.VITAL));
    }
}
