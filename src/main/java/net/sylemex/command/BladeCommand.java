/*
 * Runs the /blade admin command and its tab completion. onCommand chooses a subcommand from the
 * first argument, ignoring case, and passes the whole argument array to a helper that checks its
 * own arguments. Each helper answers through error in red and stops at the first problem, or sends
 * one green confirmation when it succeeds. give puts a copy of a named item into an inventory,
 * level and reforge change the item in the sender's main hand, reload rereads the config and pack
 * offers the resource pack. onTabComplete follows the same argument layout and filters every
 * suggestion list through matching.
 */
package net.sylemex.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sylemex.BladePlugin;
import net.sylemex.combat.WeaponProgress;
import net.sylemex.config.BladeConfig;
import net.sylemex.item.BladeItems;
import net.sylemex.item.Reforge;
import net.sylemex.pack.ResourcePack;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** The {@code /blade} admin command: give, level, reforge, reload and pack. */
public final class BladeCommand implements CommandExecutor, TabCompleter {

    /**
     * This order is the order completion offers them in, so typing "blade " lists give, level,
     * reforge, reload and pack in exactly this sequence.
     */
    private static final List<String> SUBCOMMANDS = List.of("give", "level", "reforge", "reload", "pack");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Usage problems are answered here, so the command always reports itself as handled.
        if (args.length == 0) {
            usage(sender);
            return true;
        }
        // Lowercasing means "GIVE" and "give" reach the same branch; any other word, such as a
        // typo, falls through to the usage line.
        switch (args[0].toLowerCase()) {
            case "give" -> give(sender, args);
            case "level" -> level(sender, args);
            case "reforge" -> reforge(sender, args);
            case "reload" -> {
                // A second load rereads config.yml, so edits take effect.
                BladeConfig.load(BladePlugin.get());
                sender.sendMessage(Component.text("Blade config reloaded.", NamedTextColor.GREEN));
            }
            case "pack" -> {
                if (!(sender instanceof Player player)) {
                    error(sender, "Only players can receive the resource pack.");
                } else if (ResourcePack.send(player)) {
                    sender.sendMessage(Component.text("Resource pack sent.", NamedTextColor.GREEN));
                } else {
                    error(sender, "No resource pack to send.");
                }
            }
            default -> usage(sender);
        }
        return true;
    }

    /**
     * args[1] is the item id and the optional args[2] is a player name. From the console the name
     * is required, because there is no sending player to fall back on.
     */
    private void give(CommandSender sender, String[] args) {
        if (args.length < 2) {
            error(sender, "Usage: /blade give <item> [player]");
            return;
        }
        // A fresh copy of the prototype, so every give is independent.
        ItemStack item = BladeItems.get(args[1]);
        if (item == null) {
            error(sender, "Unknown item: " + args[1]);
            return;
        }
        Player target;
        // A third argument always decides the target, even when the sender is a player who could
        // have been used instead.
        if (args.length >= 3) {
            target = Bukkit.getPlayerExact(args[2]);
            if (target == null) {
                error(sender, "Unknown player: " + args[2]);
                return;
            }
        } else if (sender instanceof Player self) {
            target = self;
        } else {
            error(sender, "Name a player: /blade give <item> <player>");
            return;
        }
        // Whatever doesn't fit is dropped at the target's feet, as ReforgeAnvil does.
        for (ItemStack leftover : target.getInventory().addItem(item).values()) {
            target.getWorld().dropItemNaturally(target.getLocation(), leftover);
        }
        // The message repeats args[1] exactly as it was typed.
        sender.sendMessage(Component.text("Gave " + args[1] + " to " + target.getName() + ".", NamedTextColor.GREEN));
    }

    /**
     * Any int is accepted here, including negatives and values above the cap, and setLevel clamps
     * it. With a max level of 10, "99" ends at 10 and "-3" ends at 1.
     */
    private void level(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            error(sender, "Only players can level a held weapon.");
            return;
        }
        if (args.length < 2) {
            error(sender, "Usage: /blade level <n>");
            return;
        }
        int level;
        try {
            // parseInt rejects decimals, blanks and values outside the int range, and each of
            // these gets the "Not a number" reply.
            level = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            error(sender, "Not a number: " + args[1]);
            return;
        }
        ItemStack item = player.getInventory().getItemInMainHand();
        // The held item passes only when weaponMaterial gives a non-null material for its Blade
        // id, so a vanilla iron sword is refused.
        if (BladeItems.weaponMaterial(BladeItems.idOf(item)) == null) {
            error(sender, "Hold a Blade weapon in your main hand.");
            return;
        }
        // setLevel clamps to 1..max, resets XP and rebuilds the lore.
        WeaponProgress.setLevel(player, item, level);
        // The level is read back from the hand rather than echoed from the request, so the reply
        // shows the value after clamping.
        sender.sendMessage(Component.text("Weapon level set to "
                + WeaponProgress.level(player.getInventory().getItemInMainHand()) + ".", NamedTextColor.GREEN));
    }

    private void reforge(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            error(sender, "Only players can reforge a held item.");
            return;
        }
        if (args.length < 2) {
            error(sender, "Usage: /blade reforge <reforge>");
            return;
        }
        // The id is lowercased before lookup, so "BRUTAL" finds the brutal reforge.
        Reforge chosen = Reforge.byId(args[1].toLowerCase());
        if (chosen == null) {
            error(sender, "Unknown reforge: " + args[1]);
            return;
        }
        // reforge returns null when the item can't be reforged or the reforge doesn't fit it.
        ItemStack result = BladeItems.reforge(player.getInventory().getItemInMainHand(), chosen);
        if (result == null) {
            error(sender, "That reforge does not fit the item in your hand.");
            return;
        }
        // The change reaches the held item only by writing the returned stack back into the main
        // hand.
        player.getInventory().setItemInMainHand(result);
        sender.sendMessage(Component.text("Reforged: " + chosen.describe(), NamedTextColor.GREEN));
    }

    /**
     * args holds the words typed so far, and the last one may be partial or empty. Its length
     * shows which word is being completed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) return matching(SUBCOMMANDS, args[0]);
        String sub = args[0].toLowerCase();
        if (sub.equals("give") && args.length == 2) return matching(BladeItems.all().keySet(), args[1]);
        if (sub.equals("give") && args.length == 3) {
            List<String> names = new ArrayList<>();
            // Names are collected in the server's online-player order, and then filtered by the
            // typed prefix.
            for (Player p : Bukkit.getOnlinePlayers()) names.add(p.getName());
            return matching(names, args[2]);
        }
        if (sub.equals("reforge") && args.length == 2 && sender instanceof Player player) {
            // Only the reforges that fit the held item: its own kind, then the universal ones.
            Boolean armor = BladeItems.reforgeAsArmor(player.getInventory().getItemInMainHand());
            // A null result means the held item takes no reforge, so nothing is suggested. true
            // selects armour reforges and false selects weapon ones.
            if (armor == null) return List.of();
            List<String> ids = new ArrayList<>();
            for (Reforge r : Reforge.ofKind(armor ? Reforge.Kind.ARMOR : Reforge.Kind.WEAPON)) ids.add(r.id());
            for (Reforge r : Reforge.ofKind(Reforge.Kind.ANY)) ids.add(r.id());
            return matching(ids, args[1]);
        }
        // An empty list, rather than null, stops Bukkit from falling back to suggesting player
        // names for any word not handled above.
        return List.of();
    }

    /** The options that start with what has been typed so far. */
    private static List<String> matching(Collection<String> options, String typed) {
        // This is a case-insensitive prefix test that keeps the options in their given order. An
        // empty typed string matches every option, which is how "blade " lists all five
        // subcommands.
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(typed.toLowerCase())) result.add(option);
        }
        return result;
    }

    private static void usage(CommandSender sender) {
        sender.sendMessage(Component.text(
                "Usage: /blade <give <item> [player] | level <n> | reforge <reforge> | reload | pack>",
                NamedTextColor.YELLOW));
    }

    private static void error(CommandSender sender, String message) {
        sender.sendMessage(Component.text(message, NamedTextColor.RED));
    }
}
