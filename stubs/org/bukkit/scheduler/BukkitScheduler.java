// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the server's thread as the server ticks. */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();

    /** First run after {@code delay} ticks (at least one), then every {@code period} ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, Bukkit.getCurrentTick() + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.getOwner() == plugin) t.cancel();
    }

    /** Host side: runs every task due at {@code tick}. */
    public void runDue(int tick) {
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.nextRun > tick) continue;
            t.task.run();
            if (t.period > 0) t.nextRun = tick + t.period;
            else t.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
