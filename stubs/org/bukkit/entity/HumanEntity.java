// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import static org.bukkit.inventory.EquipmentSlotGroup.*;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.key.Key;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;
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

    /**
     * The attribute with the ADD_NUMBER modifiers of the held and worn items, each id counted once:
     * on the server an equipped item's modifier replaces another one with the same id.
     */
    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        AttributeInstance instance = super.getAttribute(attribute);
        if (instance == null) return null;
        Map<NamespacedKey, Double> applied = new HashMap<>();
        addModifiers(inventory.getItemInMainHand(), attribute, EnumSet.of(ANY, HAND, MAINHAND), applied);
        EquipmentSlotGroup[] pieces = {FEET, LEGS, CHEST, HEAD};
        ItemStack[] armor = inventory.getArmorContents();
        for (int i = 0; i < pieces.length; i++) addModifiers(armor[i], attribute, EnumSet.of(ANY, ARMOR, pieces[i]), applied);
        // Only ADD_NUMBER modifiers from the main hand and the armour are summed in this stub,
        // while the server also applies the other operations and the off-hand item's modifiers.
        instance.setWorn(applied.values().stream().mapToDouble(Double::doubleValue).sum());
        return instance;
    }

    private static void addModifiers(ItemStack item, Attribute attribute, Set<EquipmentSlotGroup> slots,
                                     Map<NamespacedKey, Double> applied) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        if (meta == null || meta.getAttributeModifiers(attribute) == null) return;
        for (AttributeModifier mod : meta.getAttributeModifiers(attribute)) {
            if (slots.contains(mod.getSlotGroup()) && mod.getOperation() == AttributeModifier.Operation.ADD_NUMBER) {
                applied.put(mod.getKey(), mod.getAmount());
            }
        }
    }

    /** 1.0 plus the held item's ATTACK_DAMAGE modifiers. */
    @Override
    protected double attackDamage() {
        // Every ATTACK_DAMAGE modifier on the held item is added here, whatever its operation or
        // slot group, unlike the server, which applies them by operation and only for the main
        // hand.
        double damage = 1.0;
        ItemMeta meta = inventory.getItemInMainHand().getItemMeta();
        if (meta != null && meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE) != null) {
            for (AttributeModifier mod : meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE)) damage += mod.getAmount();
        }
        return damage;
    }
}
