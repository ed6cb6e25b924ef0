// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
