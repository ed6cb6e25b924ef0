// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the one running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() { }

    public static Server getServer() { return server; }
    /**
     * Here any earlier server is simply replaced, unlike Bukkit, whose setServer throws once a
     * server is set.
     */
    public static void setServer(Server s) { server = s; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static int getCurrentTick() { return server.getCurrentTick(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
    public static String getIp() { return server.getIp(); }
    public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
}
