// Host side of the server-API stand-in: the example start. It does the server's part with the
// stand-in (load and enable the plug-in, a small world, one player, the ticking) and no more.
package org.bukkit.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Reads console lines and runs each as a command from the one player; {@code stop} or end of input quits. */
public final class ExampleServer {

    private static final String END = "\u0000end";

    private ExampleServer() { }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run/plugins"));
        // A 32x32 stone floor at y 64; the player stands on it.
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) server.getWorld().setTypeAt(x, 64, z, Material.STONE);
        }
        JavaPlugin plugin = server.loadPlugin();

        Player player = new Player("Steve");
        player.setOp(true);
        player.setEcho(line -> System.out.println("[to Steve] " + line));
        server.join(player);
        System.out.println("Steve joined. Type commands as Steve (e.g. blade give echo_sword), 'stop' to quit.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // End of input either way.
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        // About 20 ticks a second; commands run between ticks on this same thread.
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                server.tick(1);
                continue;
            }
            line = line.trim();
            if (line.equals(END) || line.equals("stop")) break;
            if (line.isEmpty()) continue;
            if (!server.dispatchCommand(player, line)) System.out.println("Unknown command: " + line);
        }
        server.disablePlugin(plugin);
    }
}
