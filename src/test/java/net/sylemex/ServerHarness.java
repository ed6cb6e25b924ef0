package net.sylemex;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.sylemex.item.BladeItems;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server for each test as a real one would: a stone floor at y 64, Blade enabled
 * from plugin.yml with the bundled config.yml (plus the test's settings), and the player Alex
 * (op) joined at 0.5, 65, 0.5 facing +Z.
 */
public abstract class ServerHarness {

    @TempDir
    protected Path dir;
    protected Server server;
    protected JavaPlugin plugin;
    protected World world;
    protected Player player;

    /** Settings written over the bundled config.yml before enabling; the pack is off unless a test turns it on. */
    protected Map<String, Object> settings() {
        return Map.of();
    }

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(dir.toFile());
        world = server.getWorld();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) world.setTypeAt(x, 64, z, Material.STONE);
        }
        writeConfig(Map.of("resource-pack.enabled", false));
        writeConfig(settings());
        plugin = server.loadPlugin();
        player = new Player("Alex");
        player.setOp(true);
        server.join(player);
    }

    @AfterEach
    void stopServer() {
        server.disablePlugin(plugin);
    }

    /** Writes settings into the data folder's config.yml (the bundled one first, if none is there). */
    protected void writeConfig(Map<String, Object> values) throws Exception {
        Path file = dir.resolve("Blade/config.yml");
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file);
            }
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file.toFile());
        values.forEach(yaml::set);
        yaml.save(file.toFile());
    }

    /** Writes the settings and reloads them as an admin would: /blade reload. */
    protected void reconfigure(Map<String, Object> values) throws Exception {
        writeConfig(values);
        server.dispatchCommand(server.getConsoleSender(), "blade reload");
    }

    /** Puts a fresh copy of a Blade item in Alex's main hand and returns the stack held. */
    protected ItemStack hold(String id) {
        player.getInventory().setItemInMainHand(BladeItems.get(id));
        return held();
    }

    protected ItemStack held() {
        return player.getInventory().getItemInMainHand();
    }

    protected Zombie zombie(double x, double z) {
        return world.spawn(new Location(world, x, 65, z), Zombie.class);
    }
}
