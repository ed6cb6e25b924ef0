// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

/** A hostile mob. */
public class Monster extends LivingEntity {

    protected Monster(EntityType type) { super(type); }
}
