// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/** A living entity died; its drops fall where it died after the listeners ran. */
public class EntityDeathEvent extends Event {

    private final LivingEntity entity;
    private final List<ItemStack> drops;

    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
        this.entity = entity;
        this.drops = drops;
    }

    public LivingEntity getEntity() { return entity; }
    public List<ItemStack> getDrops() { return drops; }
}
