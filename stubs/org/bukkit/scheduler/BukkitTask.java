// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A task held by the scheduler: due at a server tick, then again every period ticks (once when period <= 0). */
public class BukkitTask {

    private final Plugin owner;
    final Runnable task;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long nextRun, long period) {
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public Plugin getOwner() { return owner; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
