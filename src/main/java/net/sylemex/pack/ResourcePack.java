package net.sylemex.pack;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import net.sylemex.BladePlugin;
import net.sylemex.config.BladeConfig;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The Blade resource pack.
 *
 * <ul>
 *   <li><b>Auto-prompt</b> — every player who joins is asked to download the
 *       pack via {@code setResourcePack(...)}.</li>
 *   <li><b>Self-hosting</b> (default) — the bundled zip is extracted into the
 *       data folder and served from a tiny built-in HTTP endpoint. Players on
 *       remote machines need {@code resource-pack.host} set to your public
 *       address.</li>
 *   <li><b>Custom URL</b> — point {@code resource-pack.url} at any host to
 *       skip self-hosting.</li>
 * </ul>
 */
public final class ResourcePack implements Listener {

    /**
     * Stays null until a custom URL is configured or the self-host server starts, and again after
     * stop(); start() and send() both treat null as "nothing to distribute".
     */
    private static String url;
    private static byte[] sha1;
    private static boolean force;
    private static HttpServer server;

    /** Boots the pack distribution. Safe to call with the feature disabled. */
    public static void start(BladePlugin plugin) {
        // Returns before anything is extracted, so a disabled pack writes no file and registers no
        // listener.
        if (!BladeConfig.b("resource-pack.enabled", true)) return;

        // Pull the bundled zip out of the jar
        byte[] bytes;
        try (InputStream in = plugin.getResource("blade-resourcepack.zip")) {
            if (in == null) {
                plugin.getLogger().warning("[Blade] Bundled resource pack missing from jar; skipping.");
                return;
            }
            bytes = in.readAllBytes();
            // The mkdirs() result is ignored; if the folder can't be made, the write below throws
            // and the catch aborts startup.
            plugin.getDataFolder().mkdirs();
            Files.write(plugin.getDataFolder().toPath().resolve("blade-resourcepack.zip"), bytes);
        } catch (IOException e) {
            plugin.getLogger().warning("[Blade] Failed to extract resource pack: " + e.getMessage());
            return;
        }
        // Hashed from the same bytes that are served, so the hash the client checks matches the
        // file it downloads.
        sha1 = sha1(bytes);
        force = BladeConfig.b("resource-pack.force", false);

        String configured = BladeConfig.s("resource-pack.url", "");
        if (!configured.isEmpty()) {
            // A non-empty custom URL always wins; the self-host server is then never started, even
            // with self-host left on.
            url = configured; // a custom host owns distribution
        } else if (BladeConfig.b("resource-pack.self-host", true)) {
            startSelfHost(plugin, bytes);
        }

        // Reached with a null url when self-host is off or its server failed to start.
        if (url == null) {
            plugin.getLogger().warning("[Blade] No resource pack URL — set resource-pack.url or enable self-host.");
            return;
        }
        plugin.getServer().getPluginManager().registerEvents(new ResourcePack(), plugin);
        plugin.getLogger().info("[Blade] Resource pack ready; players are prompted on join.");
    }

    private static void startSelfHost(BladePlugin plugin, byte[] data) {
        int port = BladeConfig.i("resource-pack.port", 8765);
        String host = BladeConfig.s("resource-pack.host", "");
        if (host.isEmpty()) {
            String bind = Bukkit.getIp();
            // Bukkit.getIp() is empty when the server binds all interfaces; the loopback fallback
            // only works for clients on the same machine.
            host = (bind == null || bind.isEmpty()) ? "127.0.0.1" : bind;
        }
        try {
            // InetSocketAddress(port) binds every local interface whatever host is; host only
            // shapes the advertised URL. Backlog 0 means the system default.
            server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/blade.zip", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                // Every request gets the same captured array, with its exact length as the content
                // length.
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(data);
                }
            });
            // A null executor keeps the default, which handles requests on the thread created by
            // start().
            server.setExecutor(null);
            server.start();
            // Set only after start() succeeds, so a bind failure leaves url null.
            url = "http://" + host + ":" + port + "/blade.zip";
            plugin.getLogger().info(
                    "[Blade] Self-hosting resource pack at " + url + " (set resource-pack.host to your public address for remote players).");
        } catch (IOException e) {
            plugin.getLogger().warning(
                    "[Blade] Could not start pack host on port " + port + ": " + e.getMessage());
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        send(event.getPlayer());
    }

    /** Prompts one player to download the pack (also usable for reloads); false when there is none. */
    public static boolean send(Player player) {
        if (url == null) return false;
        player.setResourcePack(url, sha1, Component.text("Blade weapon textures"), force);
        return true;
    }

    /** Stops the self-host HTTP server and forgets the URL on disable; safe to call anyway. */
    public static void stop() {
        url = null;
        if (server != null) {
            // Zero delay: exchanges still in progress are not waited for.
            server.stop(0);
            server = null;
        }
    }

    /**
     * Returns an empty array if SHA-1 is unavailable.
     */
    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
