/*
 * Tests BladeProjectiles' slash, nova, homing shards and thrown spear as the scheduler advances
 * them tick by tick. Alex stands at 0.5, 65, 0.5, facing +Z unless face turns him. The damage and
 * XP checked show these shots skip melee passives and XP, except for passives handed to
 * throwSpear.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.material.BladeMaterials;
import net.sylemex.projectile.BladeProjectiles;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Job 19: BladeProjectiles' public shots, moved by the scheduler one step per tick. */
class ProjectileTest extends ServerHarness {

    /**
     * The player stays on the spawn block, level, and only the yaw changes. Yaw 90 faces −X.
     */
    private void face(float yaw) {
        player.teleport(new Location(world, 0.5, 65, 0.5, yaw, 0));
    }

    private List<Item> items() {
        // A snapshot, so later drops do not change a list already taken.
        return List.copyOf(world.getEntitiesByClass(Item.class));
    }

    @Test
    void slashAndNovaHitTheFirstValidTargetOnceThroughBladeDamage() {
        hold("echo_sword"); // resonance (+3 on unhurt foes) must not add to Blade's own damage
        // The armor stand stands in the path before the first zombie but must not stop the slash.
        world.spawn(new Location(world, 0.5, 65, 3.5), ArmorStand.class);
        Zombie first = zombie(0.5, 6.5);
        Zombie behind = zombie(0.5, 9.5);
        // The assertions below bear out 5 damage, one block per tick and 20 ticks of life.
        BladeProjectiles.sonicSlash(player, 5, 1.0, 20);
        server.tick(3);
        // After 3 ticks the slash has moved about 3 blocks and is still short of z 6.5.
        assertEquals(20.0, first.getHealth(), "one block per tick: not there yet");
        server.tick(20);
        assertEquals(15.0, first.getHealth());
        // The shot ends on its first hit, so the zombie behind is shielded.
        assertEquals(20.0, behind.getHealth());
        // The shooter is never a valid target.
        assertEquals(20.0, player.getHealth());
        assertEquals(0, WeaponProgress.xp(held()));

        Zombie east = zombie(4.5, 0.5);
        Zombie west = zombie(-3.5, 0.5);
        // Zombies 4 blocks east and west each take 3. The first zombie takes 3 more, from 15 to
        // 12, and still shields the one behind.
        BladeProjectiles.nova(player, 4, 3, 1.0, 12);
        server.tick(20);
        assertEquals(17.0, east.getHealth());
        assertEquals(17.0, west.getHealth());
        assertEquals(12.0, first.getHealth());
        assertEquals(20.0, behind.getHealth());
    }

    @Test
    void homingShardsSteerToATargetAStraightShotMisses() {
        // This zombie is off to the side, outside the straight line ahead.
        Zombie aside = zombie(4.5, 6.5);
        BladeProjectiles.sonicSlash(player, 5, 1.1, 30);
        server.tick(30);
        assertEquals(20.0, aside.getHealth());

        BladeProjectiles.homingShards(player, 3, 2, 1.1, 30);
        server.tick(30);
        // 3 shards at 2 damage each leave 20 − 6 = 14.
        assertEquals(14.0, aside.getHealth(), "each of the 3 shards hits once");
    }

    @Test
    void shotStopsOnSolidBlockOrWhenItsLifeRunsOut() {
        // A three-high stone wall across the block at z 3 stands between Alex and the zombie.
        for (int y = 65; y <= 67; y++) world.setTypeAt(0, y, 3, Material.STONE);
        Zombie behindWall = zombie(0.5, 6.5);
        BladeProjectiles.sonicSlash(player, 5, 1.0, 20);
        server.tick(20);
        assertEquals(20.0, behindWall.getHealth());

        face(90); // facing -X
        Zombie west = zombie(-7.5, 0.5);
        // A life of 5 ticks at one block per tick falls short of a zombie 8 blocks away. A life of
        // 8 reaches it.
        BladeProjectiles.sonicSlash(player, 5, 1.0, 5);
        server.tick(20);
        assertEquals(20.0, west.getHealth(), "5 ticks cover 5 blocks");
        BladeProjectiles.sonicSlash(player, 5, 1.0, 8);
        server.tick(20);
        assertEquals(15.0, west.getHealth());
    }

    @Test
    void thrownSpearRunsPassivesAndDropsWhereItEnds() {
        Zombie zombie = zombie(0.5, 5.5);
        BladeProjectiles.throwSpear(player, BladeItems.get("obsidian_sword"), 4, 1.0, 40,
                BladeMaterials.OBSIDIAN.passives());
        server.tick(40);
        // The spear's 4 damage leaves 16, and obsidian's passives add Weakness.
        assertEquals(16.0, zombie.getHealth());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.WEAKNESS), "sunder ran on the target");
        assertEquals(1, items().size());
        Item dropped = items().get(0);
        assertEquals("obsidian_sword", BladeItems.idOf(dropped.getItemStack()));
        // The spear drops within 1.2 blocks of the target's z.
        assertEquals(5.5, dropped.getLocation().getZ(), 1.2);

        face(180); // facing -Z, nothing there: falls to the floor
        BladeProjectiles.throwSpear(player, BladeItems.get("obsidian_sword"), 4, 1.0, 60, List.of());
        server.tick(60);
        assertEquals(2, items().size());
        Location landed = items().get(1).getLocation();
        // With no target ahead, it comes down below standing height, more than 3 blocks ahead.
        assertTrue(landed.getZ() < -3 && landed.getY() < 65, "on the floor ahead: " + landed);

        BladeProjectiles.throwSpear(player, BladeItems.get("obsidian_sword"), 4, 1.0, 60, List.of());
        // The thrower quits right after throwing, and one tick is enough for the spear to drop.
        server.quit(player);
        server.tick(1);
        assertEquals(3, items().size(), "an offline thrower's spear drops at once");
    }
}
