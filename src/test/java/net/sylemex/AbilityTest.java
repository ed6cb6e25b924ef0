/*
 * Tests right-click casting on the simulated server from ServerHarness. Each test sets up zombies
 * or player state, puts a Blade weapon in the main hand with hold and fires server.rightClick. It
 * then checks health, effects, position and the cooldown stored under blade:<id>. It also checks
 * weapon XP, the last action-bar text and whether the click event was cancelled. Cooldowns count
 * in ticks, so tests call server.tick to move time forward between casts.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.kyori.adventure.key.Key;
import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.item.ItemKeys;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Zombie;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Job 7: right-click casts through AbilityListener.onInteract, and the rules around a cast. */
class AbilityTest extends ServerHarness {

    /** Holds a weapon whose forge tier is set in its persistent data. */
    private void holdAtTier(String id, int tier) {
        // hold must come first, because setTier edits whatever stack is currently held.
        hold(id);
        setTier(tier);
    }

    /**
     * Writes the tier into the held stack's persistent data. The stack is then put back into the
     * main hand, so the inventory sees the change whatever held() returned.
     */
    private void setTier(int tier) {
        ItemStack stack = held();
        ItemMeta meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(ItemKeys.TIER, PersistentDataType.INTEGER, tier);
        stack.setItemMeta(meta);
        player.getInventory().setItemInMainHand(stack);
    }

    /**
     * Returns the remaining ticks of the cooldown under the key blade:<id>, or 0 when none is
     * running.
     */
    private int cooldown(String id) {
        return player.getCooldown(Key.key("blade", id));
    }

    private String lastActionBar() {
        // At least one action-bar message must already have been sent, or the index -1 throws.
        return player.getActionBars().get(player.getActionBars().size() - 1);
    }

    @Test
    void sonicSlashHitsZombieAhead() {
        // The zombie stands on the z axis five blocks out. Health is checked after five ticks, and
        // the drop from 20 to 13 is 7 damage.
        Zombie zombie = zombie(0.5, 5.5);
        hold("echo_sword");
        server.rightClick(player, null);
        server.tick(5);
        assertEquals(13.0, zombie.getHealth());
    }

    @Test
    void flameBurstBurnsAndDamagesWithinRadiusOnly() {
        // The near zombie is 2 blocks away on x and loses 4 health and gains 100 fire ticks. The
        // one 8 blocks away keeps all 20. Tier 5 is needed, because at the starting tier this rare
        // ability stays locked.
        Zombie near = zombie(2.5, 0.5);
        Zombie far = zombie(8.5, 0.5);
        holdAtTier("blaze_sword", 5);
        server.rightClick(player, null);
        assertEquals(16.0, near.getHealth());
        assertEquals(100, near.getFireTicks());
        assertTrue(near.getVelocity().getX() > 0, "knocked away from Alex");
        assertEquals(20.0, far.getHealth());
        assertEquals(0, far.getFireTicks());
    }

    @Test
    void vigorHealsAndRegenerates() {
        // Starting from 10 health, the default heal of 6 gives 16, which is still under the 20
        // maximum.
        player.setHealth(10);
        holdAtTier("emerald_sword", 5);
        server.rightClick(player, null);
        assertEquals(16.0, player.getHealth());
        assertTrue(player.hasPotionEffect(PotionEffectType.REGENERATION));
    }

    @Test
    void blinkTeleportsForwardAndDashLaunches() {
        // The blink ends at z 6.5 with y unchanged at 65, so the move stays on the floor level.
        hold("end_sword");
        server.rightClick(player, null);
        assertEquals(6.5, player.getLocation().getZ(), 1e-9);
        assertEquals(65.0, player.getLocation().getY(), 1e-9);

        // A quartz dash sets the velocity instead of moving the player: 1.5 forward on z and 0.3
        // up.
        holdAtTier("quartz_sword", 5);
        server.rightClick(player, null);
        Vector v = player.getVelocity();
        assertEquals(1.5, v.getZ(), 1e-9);
        assertEquals(0.3, v.getY(), 1e-9);

        hold("end_sword");
        // Waiting 80 ticks lets the end_sword cooldown run out before the second blink.
        server.tick(80);
        Location look = player.getLocation();
        look.setPitch(5); // a little down, at the floor ahead: lands on the floor
        player.teleport(look);
        server.rightClick(player, null);
        // With the player looking 5 degrees down, only the horizontal part of the 6-block reach
        // counts: 6 × cos 5° is about 5.977. The height stays 65 rather than going into the floor.
        assertEquals(6.5 + 6 * Math.cos(Math.toRadians(5)), player.getLocation().getZ(), 1e-9);
        assertEquals(65.0, player.getLocation().getY(), 1e-9);
    }

    @Test
    void decayFieldPulsesDamageOverTicks() {
        // The zombie is 18 blocks ahead. One tick after the cast it has taken one pulse of 2 and
        // has wither, and ten ticks later it has taken a second. After 111 ticks only 8 pulses
        // have landed, so the field stops before the last ticks.
        Zombie zombie = zombie(0.5, 18.5);
        hold("sculk_sword");
        server.rightClick(player, null);
        server.tick(1);
        assertEquals(18.0, zombie.getHealth());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.WITHER));
        server.tick(10);
        assertEquals(16.0, zombie.getHealth());
        server.tick(100);
        assertEquals(4.0, zombie.getHealth(), "exactly 8 pulses of 2");
    }

    @Test
    void cooldownScalesWithSetBonusAndProgressAndHasFloor() throws Exception {
        // Sets a base cooldown of 100 ticks. The full echo set then scales it by 0.7, giving 70.
        reconfigure(Map.of("cooldowns.sonic_slash", 100));
        hold("echo_sword");
        server.rightClick(player, null);
        assertEquals(100, cooldown("echo_sword"));

        for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) {
            ItemStack armour = BladeItems.get("echo_" + piece);
            switch (piece) {
                case "helmet" -> player.getInventory().setHelmet(armour);
                case "chestplate" -> player.getInventory().setChestplate(armour);
                case "leggings" -> player.getInventory().setLeggings(armour);
                default -> player.getInventory().setBoots(armour);
            }
        }
        server.tick(100);
        server.rightClick(player, null);
        assertEquals(70, cooldown("echo_sword"), "full set: x0.7");

        server.tick(70);
        // 100 × 0.7 × 0.84 is 58.8, and the checked cooldown is 58.
        setTier(3); // factor 1 - 2 * 0.08 = 0.84
        server.rightClick(player, null);
        assertEquals(58, cooldown("echo_sword"));

        server.tick(58);
        setTier(10); // factor clamps at 0.4: 100 * 0.7 * 0.4 = 28, raised to 30
        server.rightClick(player, null);
        assertEquals(30, cooldown("echo_sword"), "never below 30% of base");
    }

    @Test
    void clickOnCooldownShowsRemainingAndDoesNotCast() {
        // The first cast starts a 60-tick cooldown. After 30 ticks the second click finds 30 ticks
        // left, shown as 1.5s, and only the first cast's default 3 XP is counted.
        Zombie zombie = zombie(0.5, 5.5);
        hold("echo_sword");
        server.rightClick(player, null);
        server.tick(30);
        assertEquals(13.0, zombie.getHealth());

        PlayerInteractEvent again = server.rightClick(player, null);
        assertEquals("On cooldown — 1.5s", lastActionBar());
        // The refused click is left uncancelled, so normal item use still goes ahead.
        assertFalse(again.isCancelled());
        server.tick(10);
        assertEquals(13.0, zombie.getHealth());
        assertEquals(3, WeaponProgress.xp(held()), "no XP for the refused click");
    }

    @Test
    void rareActiveLockedBelowMaxTier() throws Exception {
        // At the starting tier the rare ability is refused with no cooldown and no damage.
        // Lowering tiers.max to 1 makes that same tier the maximum and unlocks it.
        Zombie zombie = zombie(2.5, 0.5);
        hold("blaze_sword");
        PlayerInteractEvent click = server.rightClick(player, null);
        assertEquals("Ability locked — reach max tier to unlock", lastActionBar());
        assertEquals(0, cooldown("blaze_sword"));
        assertFalse(click.isCancelled());
        assertEquals(20.0, zombie.getHealth());

        reconfigure(Map.of("tiers.max", 1));
        server.rightClick(player, null);
        assertEquals(16.0, zombie.getHealth(), "tier 1 is max tier now");
    }

    @Test
    void interactableBlockSkipsCastUnlessSneaking() {
        hold("echo_sword");
        // A chest ahead of the player takes the right click for itself. The cast is skipped and
        // the event is left uncancelled so the chest can open.
        Block chest = world.getBlockAt(0, 65, 1);
        chest.setType(Material.CHEST);
        PlayerInteractEvent open = server.rightClick(player, chest);
        assertFalse(open.isCancelled());
        assertEquals(0, cooldown("echo_sword"));

        // The floor block under the player is not interactable, so the cast goes ahead and starts
        // the default 60-tick cooldown.
        server.rightClick(player, world.getBlockAt(0, 64, 0));
        assertEquals(60, cooldown("echo_sword"), "a plain block does not stop the cast");

        server.tick(60);
        // While sneaking, the chest no longer blocks the cast. The event is cancelled and the
        // cooldown restarts at 60.
        player.setSneaking(true);
        assertTrue(server.rightClick(player, chest).isCancelled());
        assertEquals(60, cooldown("echo_sword"));
    }

    @Test
    void disabledAbilityDoesNothing() throws Exception {
        // A disabled ability leaves everything untouched: the click is uncancelled, the zombie
        // keeps 20 health, no cooldown starts and no XP is given.
        reconfigure(Map.of("abilities.sonic_slash.enabled", false));
        Zombie zombie = zombie(0.5, 5.5);
        hold("echo_sword");
        assertFalse(server.rightClick(player, null).isCancelled());
        server.tick(10);
        assertEquals(20.0, zombie.getHealth());
        assertEquals(0, cooldown("echo_sword"));
        assertEquals(0, WeaponProgress.xp(held()));
    }

    @Test
    void castAddsConfiguredXpAndCancelsClick() throws Exception {
        // With per-cast XP set to 7, one cast gives exactly 7 XP. The action bar names the ability
        // and the click is cancelled.
        reconfigure(Map.of("weapon-xp.per-cast", 7));
        hold("end_sword");
        assertTrue(server.rightClick(player, null).isCancelled());
        assertEquals(7, WeaponProgress.xp(held()));
        assertEquals("✦ Blink", lastActionBar());
    }
}
