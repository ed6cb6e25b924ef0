/*
 * One class that serves several active abilities, each built with its own id, defaults, sound and
 * lore. On use it reads count and damage overrides from config under the id, and passes them to
 * BladeProjectiles.nova, which does all projectile work. It then plays an end-rod burst and the
 * given sound.
 */
package net.sylemex.ability.impl;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.sylemex.projectile.BladeProjectiles;
import net.kyori.adventure.text.Component;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Shared ability that fires a nova of projectiles. */
public final class NovaAbility implements Ability {

    /**
     * Used both as the ability id and as the config path segment, in the form abilities.<id>.count
     * and abilities.<id>.damage.
     */
    private final String id;
    /**
     * Default projectile count, used only when config has no count under this id.
     */
    private final int count;
    private final double damage;
    private final String sound;
    private final Component lore;
    /**
     * Default passed to BladeConfig.cooldown when config gives no cooldown for this id.
     */
    private final int defaultCooldown;

    /**
     * @param id ability id, also used as the config path
     */
    public NovaAbility(String id, int count, double damage, String sound, Component lore, int defaultCooldown) {
        this.id = id;
        this.count = count;
        this.damage = damage;
        this.sound = sound;
        this.lore = lore;
        this.defaultCooldown = defaultCooldown;
    }

    @Override public String id() { return id; }
    @Override public boolean isActive() { return true; }
    @Override public int cooldownTicks() { return BladeConfig.cooldown(id, defaultCooldown); }

    @Override
    public void onUse(Player player, ItemStack weapon) {
        // Config is read on every use, so each instance follows its own abilities.<id> section.
        int n = BladeConfig.i("abilities." + id + ".count", count);
        double dmg = BladeConfig.d("abilities." + id + ".damage", damage);
        // The last two arguments are fixed literals that every instance shares and config cannot
        // change.
        BladeProjectiles.nova(player, n, dmg, 1.4, 12);
        player.getWorld().spawnParticle(Particle.END_ROD,
                player.getLocation().add(0, 1, 0), 30, 0.5, 0.3, 0.5, 0.05);
        player.getWorld().playSound(player.getLocation(), sound, 1.0f, 1.2f);
    }

    @Override
    public Component lore() {
        // Returns the Component given to the constructor, the same instance on every call.
        return lore;
    }
}
