// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * A world: block types by position (air where none is set) and the entities in it. There is no
 * renderer, so particles, sounds and lightning effects are dropped.
 */
public class World {

    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e)) found.add(type.cast(e));
        return found;
    }

    /** Creates an entity of the class (which needs a no-argument constructor) at the location. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type, e);
        }
    }

    /** Entities of the type whose box comes within {@code radius} of the location and that pass the filter. */
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> type, Location loc,
                                                                  double radius, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (type.isInstance(e) && e.contains(loc.getX(), loc.getY(), loc.getZ(), radius)) {
                T t = type.cast(e);
                if (filter == null || filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    /** The first solid block along the ray, or null. */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        Vector step = direction.clone().normalize().multiply(0.05);
        Location at = start.clone();
        for (double d = 0; d <= maxDistance; d += 0.05, at.add(step)) {
            if (at.getBlock().getType().isSolid()) return new RayTraceResult(at.toVector(), null);
        }
        return null;
    }

    /** The first entity passing the filter whose box the ray enters, or null. */
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance,
                                           Predicate<? super Entity> filter) {
        Vector step = direction.clone().normalize().multiply(0.1);
        Location at = start.clone();
        for (double d = 0; d <= maxDistance; d += 0.1, at.add(step)) {
            for (Entity e : entities) {
                if (e.contains(at.getX(), at.getY(), at.getZ(), 0) && (filter == null || filter.test(e))) {
                    return new RayTraceResult(at.toVector(), e);
                }
            }
        }
        return null;
    }

    public Item dropItem(Location location, ItemStack stack) {
        Item item = new Item(stack);
        item.teleport(location);
        return item;
    }

    public Item dropItemNaturally(Location location, ItemStack stack) { return dropItem(location, stack); }

    public void strikeLightningEffect(Location location) { }

    public void playSound(Location location, String sound, float volume, float pitch) { }

    public void playSound(Location location, Sound sound, float volume, float pitch) { }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) { }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                                  double offsetZ, T data) { }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
                                  double offsetY, double offsetZ, double extra, T data) { }

    // ---- host side ----

    public Material typeAt(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }

    public void setTypeAt(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    public void addEntity(Entity entity) { if (!entities.contains(entity)) entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }
}
