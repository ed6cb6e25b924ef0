// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.util;

import org.bukkit.entity.Entity;

/** What a ray trace hit: the point, and the entity there if it hit one. */
public class RayTraceResult {

    private final Vector hitPosition;
    private final Entity hitEntity;

    public RayTraceResult(Vector hitPosition, Entity hitEntity) {
        this.hitPosition = hitPosition;
        this.hitEntity = hitEntity;
    }

    public Vector getHitPosition() { return hitPosition.clone(); }
    public Entity getHitEntity() { return hitEntity; }
}
