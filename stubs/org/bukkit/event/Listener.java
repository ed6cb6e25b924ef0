// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event;

/** Marks a class whose {@link EventHandler} methods receive events. */
public interface Listener { }
