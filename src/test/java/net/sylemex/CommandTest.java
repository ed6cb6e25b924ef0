/*
 * Tests /blade through the simulated server's command dispatcher and tab completer. Tests send
 * command lines as the test player, a second player or the console, and read back the last message
 * sent to that sender. Other checks look at inventory ids, held-weapon level, XP and lore text,
 * reforge data and the resource-pack URL. Config changes are made through writeConfig, then
 * applied by /blade reload or by reloading the plugin.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.sylemex.combat.WeaponProgress;
import net.sylemex.item.BladeItems;
import net.sylemex.item.ItemKeys;
import net.sylemex.item.Reforge;
import net.sylemex.item.Reforge.Kind;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.host.Text;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerHarness {

    /**
     * Returns the newest message sent to p. The command must send at least one message, or the
     * index is -1.
     */
    private String say(Player p, String line) {
        server.dispatchCommand(p, line);
        return p.getMessages().get(p.getMessages().size() - 1);
    }

    private String say(String line) { return say(player, line); }

    private String console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
        List<String> m = server.getConsoleSender().getMessages();
        return m.get(m.size() - 1);
    }

    /**
     * Lists the Blade ids found in p's inventory in slot order. Empty slots and non-Blade items
     * are removed.
     */
    private static List<String> ids(Player p) {
        return Arrays.stream(p.getInventory().getContents()).map(BladeItems::idOf).filter(Objects::nonNull).toList();
    }

    private int level() { return WeaponProgress.level(held()); }

    /**
     * Joins each lore line as plain text, separated by newlines, so contains checks can match a
     * single line.
     */
    private String lore() { return String.join("\n", held().getItemMeta().lore().stream().map(Text::plain).toList()); }

    /**
     * Builds the list the reforge completion should return: reforges of the given kind first, then
     * the ANY ones, in that order.
     */
    private static List<String> fitting(Kind kind) {
        return Stream.concat(Reforge.ofKind(kind).stream(), Reforge.ofKind(Kind.ANY).stream()).map(Reforge::id).toList();
    }

    @Test
    void giveAddsAFreshCopyToTheTarget() {
        // The second player lacks the command permission, so their attempt gets the server's
        // permission reply and adds nothing. They only end up holding the echo_axe given from the
        // console.
        Player bob = server.join(new Player("Bob"));
        assertEquals("Gave end_sword to Alex.", say("blade give end_sword"));
        assertEquals("Gave echo_axe to Bob.", console("blade give echo_axe Bob"));
        assertEquals("Unknown item: nope", say("blade give nope"));
        assertEquals("Unknown player: Carl", say("blade give echo_axe Carl"));
        assertEquals("Name a player: /blade give <item> <player>", console("blade give echo_axe"));
        assertTrue(say(bob, "blade give end_sword").contains("do not have permission")); // blade.admin: op only
        assertEquals(List.of("end_sword"), ids(player));
        assertEquals(List.of("echo_axe"), ids(bob));
    }

    @Test
    void tabCompletesSubcommandsItemIdsAndPlayerNames() {
        server.join(new Player("Bob"));
        assertEquals(List.of("give", "level", "reforge", "reload", "pack"), server.tabComplete(player, "blade "));
        assertEquals(List.of("reforge", "reload"), server.tabComplete(player, "blade re"));
        // An empty item prefix lists all 130 Blade item ids.
        assertEquals(130, server.tabComplete(player, "blade give ").size());
        List<String> end = server.tabComplete(player, "blade give end_");
        assertTrue(end.contains("end_sword") && end.stream().allMatch(s -> s.startsWith("end_")), end::toString);
        // Player names come back in join order: the test player first, then the one who joined.
        assertEquals(List.of("Alex", "Bob"), server.tabComplete(player, "blade give end_sword "));
        assertEquals(List.of("Bob"), server.tabComplete(player, "blade give end_sword B"));
    }

    @Test
    void levelIsClampedResetsXpAndRebuildsLore() {
        hold("end_sword");
        // The 10 XP gained here is cleared by setting the level. The lore then shows level 5 with
        // an empty bar and 0/150 XP.
        WeaponProgress.gainXp(player, held(), 10);
        assertEquals("Weapon level set to 5.", say("blade level 5"));
        assertEquals(0, WeaponProgress.xp(held()));
        assertTrue(lore().contains("Level 5  ░░░░░░░░░░  0/150 XP"), this::lore);
        // 99 clamps to the max level of 10 and -3 clamps to 1.
        say("blade level 99");
        assertEquals(10, level());
        assertTrue(lore().contains("Level 10 · MAX"), this::lore);
        say("blade level -3");
        assertEquals(1, level());
        assertEquals("Not a number: x", say("blade level x"));
        player.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        assertEquals("Hold a Blade weapon in your main hand.", say("blade level 3"));
    }

    @Test
    void reforgeAppliesOnlyAFittingReforge() {
        hold("end_sword");
        // The uppercase id still works, and the reply uses the reforge's description.
        assertEquals("Reforged: Brutal (+2.5 damage)", say("blade reforge BRUTAL"));
        assertEquals("brutal", held().getItemMeta().getPersistentDataContainer().get(ItemKeys.REFORGE, PersistentDataType.STRING));
        assertTrue(lore().contains("Reforge: Brutal (+2.5 damage)"), this::lore);
        ItemStack reforged = held();
        // warded is an armour reforge and does not fit a sword. The refused attempt leaves the
        // held stack equal to the reforged one.
        assertEquals("That reforge does not fit the item in your hand.", say("blade reforge warded"));
        assertEquals("Unknown reforge: nope", say("blade reforge nope"));
        assertEquals(reforged, held());

        hold("end_helmet"); // each worn piece's reforge counts: two Titanic pieces give +4 max health each
        say("blade reforge titanic");
        player.getInventory().setHelmet(held());
        hold("end_chestplate");
        say("blade reforge titanic");
        player.getInventory().setChestplate(held());
        player.getInventory().setItemInMainHand(null);
        // Two Titanic pieces at +4 each take max health from 20 to 28.
        assertEquals(28.0, player.getAttribute(Attribute.MAX_HEALTH).getValue());
    }

    @Test
    void reforgeCompletionListsOnlyWhatFitsTheHeldItem() {
        hold("end_sword");
        assertEquals(fitting(Kind.WEAPON), server.tabComplete(player, "blade reforge "));
        hold("end_helmet");
        assertEquals(fitting(Kind.ARMOR), server.tabComplete(player, "blade reforge "));
        // Dirt takes no reforge, so nothing is suggested.
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIRT));
        assertEquals(List.of(), server.tabComplete(player, "blade reforge "));
    }

    @Test
    void reloadAppliesConfigEdits() throws Exception {
        hold("end_sword");
        // The edited file has no effect until reload: before it the level caps at 10, after it at
        // 20.
        writeConfig(Map.of("weapon-xp.max-level", 20));
        say("blade level 99");
        assertEquals(10, level());
        assertEquals("Blade config reloaded.", say("blade reload"));
        say("blade level 99");
        assertEquals(20, level());
    }

    @Test
    void packPromptsThePlayer() throws Exception {
        assertEquals("No resource pack to send.", say("blade pack")); // the harness turns the pack off
        server.disablePlugin(plugin);
        int port;
        // Binding port 0 makes the system pick a free port, and the socket closes at once so the
        // plugin can listen on that port.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        writeConfig(Map.of("resource-pack.enabled", true, "resource-pack.port", port));
        plugin = server.loadPlugin();
        assertNull(player.getResourcePackUrl());
        assertEquals("Resource pack sent.", say("blade pack"));
        assertEquals("http://127.0.0.1:" + port + "/blade.zip", player.getResourcePackUrl());
        assertEquals("Only players can receive the resource pack.", console("blade pack"));
    }
}
