// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.key.Key;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/** A human: inventory, cursor, game mode and per-key item cooldowns counted in server ticks. */
public class HumanEntity extends LivingEntity {

    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Integer> cooldownEnds = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack cursor;

    protected HumanEntity(EntityType type) { super(type); }

    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(org.bukkit.Material.AIR) : cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }

    public int getCooldown(Key key) {
        return Math.max(0, cooldownEnds.getOrDefault(key.asString(), 0) - Bukkit.getCurrentTick());
    }

    public void setCooldown(Key key, int ticks) { cooldownEnds.put(key.asString(), Bukkit.getCurrentTick() + ticks); }

    /** 1.0 plus the held item's ATTACK_DAMAGE modifiers. */
    @Override
    protected double attackDamage() {
        double damage = 1.0;
        ItemMeta meta = inventory.getItemInMainHand().getItemMeta();
        if (meta != null && meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE) != null) {
            for (AttributeModifier mod : meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE)) damage += mod.getAmount();
        }
        return damage;
    }
}
