// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event;

/** Stand-in helper, not in the real API: the cancel flag that the cancellable events share. */
public abstract class CancellableEvent extends Event implements Cancellable {

    private boolean cancelled;

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
