// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.command;

/** A command declared in plugin.yml, run by its executor. */
public class PluginCommand extends Command {

    private final String usage, permission;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, String permission) {
        super(name);
        this.usage = usage;
        this.permission = permission;
    }

    public String getUsage() { return usage; }
    public String getPermission() { return permission; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
