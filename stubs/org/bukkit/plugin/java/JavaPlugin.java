// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Base class of a plug-in's main class; the server creates it, calls init, then onEnable. */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() { }

    public void onDisable() { }

    /** Host side: what the server sets before enabling; {@code description} is plugin.yml. */
    @SuppressWarnings("unchecked")
    public final void init(Server server, Map<String, Object> description, File dataFolder, Logger logger) {
        this.server = server;
        this.name = (String) description.get("name");
        this.dataFolder = dataFolder;
        this.logger = logger;
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared == null) return;
        declared.forEach((cmd, props) -> commands.put(cmd, new PluginCommand(cmd,
                props == null ? null : (String) props.get("usage"), props == null ? null : (String) props.get("permission"))));
    }

    @Override public String getName() { return name; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public Logger getLogger() { return logger; }
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** A resource of the plug-in's jar (its class path here), or null. */
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    /** Copies the bundled config.yml to the data folder unless one is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getResource("config.yml")) {
            if (in == null) return;
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e.getMessage());
        }
    }

    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
