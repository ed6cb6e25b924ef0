// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import java.util.UUID;

/** A mob that a player can tame. */
public interface Tameable {

    UUID getOwnerUniqueId();
}
