// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.util;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** What a ray trace hit: the point, and the block or entity there. */
public class RayTraceResult {

    private final Vector hitPosition;
    private final Block hitBlock;
    private final Entity hitEntity;

    public RayTraceResult(Vector hitPosition, Block hitBlock, Entity hitEntity) {
        this.hitPosition = hitPosition;
        this.hitBlock = hitBlock;
        this.hitEntity = hitEntity;
    }

    public Vector getHitPosition() { return hitPosition.clone(); }
    public Block getHitBlock() { return hitBlock; }
    public Entity getHitEntity() { return hitEntity; }
}
