// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** A projectile such as an arrow, with the one who shot it. */
public class Projectile extends Entity {

    private ProjectileSource shooter;

    public Projectile() { super(EntityType.ARROW, 0.5, 0.5); }

    public ProjectileSource getShooter() { return shooter; }
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
