// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.SetMultimap;
import net.kyori.adventure.text.Component;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.meta.components.EquippableComponent;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * The one ItemMeta implementation. Every field lives here; the nested subclasses only expose
 * the Damageable / LeatherArmorMeta views so that instanceof answers per item kind.
 */
public class ItemMetaImpl implements ItemMeta, Cloneable {
    private Component displayName;
    private List<Component> lore;
    private ItemRarity rarity;
    private NamespacedKey itemModel;
    private PersistentDataContainer pdc = new PersistentDataContainer();
    private Integer maxStackSize;
    private boolean fireResistant;
    private Integer enchantable;
    private Boolean glintOverride;
    private SetMultimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
    private UseCooldownComponent useCooldown;
    private EquippableComponent equippable;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    // Damageable / leather fields (unused by the base kind).
    Integer maxDamage;
    int damage;
    Color color;

    ItemMetaImpl() {}

    /** A new empty meta of the kind that fits the material. */
    public static ItemMeta forMaterial(Material material) {
        String n = material.name();
        // Only leather items, the mace, swords, axes and armor pieces get a Damageable meta here,
        // so a pickaxe, shovel or bow gets the plain kind. On current real servers every item meta
        // implements Damageable.
        if (n.startsWith("LEATHER_")) return new Leather();
        if (material == Material.MACE || n.endsWith("_SWORD") || n.endsWith("_AXE") || n.endsWith("_HELMET")
                || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")) {
            return new DamageableMeta();
        }
        return new ItemMetaImpl();
    }

    @Override public Component displayName() { return displayName; }
    @Override public void displayName(Component name) { this.displayName = name; }
    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void lore(List<Component> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : List.copyOf(lore);
    }

    @Override public void setRarity(ItemRarity rarity) { this.rarity = rarity; }
    @Override public ItemRarity getRarity() { return rarity; }
    @Override public void setItemModel(NamespacedKey model) { this.itemModel = model; }
    @Override public NamespacedKey getItemModel() { return itemModel; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return pdc; }
    /**
     * Any value is stored here; the real meta rejects sizes below 1 or above 99 with an
     * IllegalArgumentException.
     */
    @Override public void setMaxStackSize(Integer max) { this.maxStackSize = max; }
    @Override public Integer getMaxStackSize() { return maxStackSize; }
    @Override public void setFireResistant(boolean fireResistant) { this.fireResistant = fireResistant; }
    @Override public boolean isFireResistant() { return fireResistant; }
    @Override public void setEnchantable(Integer enchantable) { this.enchantable = enchantable; }
    @Override public Integer getEnchantable() { return enchantable; }
    @Override public void setEnchantmentGlintOverride(Boolean glint) { this.glintOverride = glint; }
    @Override public Boolean getEnchantmentGlintOverride() { return glintOverride; }

    /** False when the attribute already has a modifier with the same key. */
    @Override public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // Only this attribute's modifiers are checked, and a duplicate returns false. The real
        // meta checks the keys across all attributes and throws IllegalArgumentException on a
        // match.
        for (AttributeModifier m : modifiers.get(attribute)) {
            if (m.getKey().equals(modifier.getKey())) return false;
        }
        return modifiers.put(attribute, modifier);
    }

    @Override public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return modifiers.isEmpty() ? null : LinkedHashMultimap.create(modifiers);
    }

    @Override public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return modifiers.containsKey(attribute) ? new ArrayList<>(modifiers.get(attribute)) : null;
    }

    @Override public boolean removeAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.remove(attribute, modifier);
    }

    @Override public UseCooldownComponent getUseCooldown() {
        return useCooldown == null ? new UseCooldownComponent() : new UseCooldownComponent(useCooldown);
    }
    @Override public void setUseCooldown(UseCooldownComponent c) { useCooldown = c == null ? null : new UseCooldownComponent(c); }
    @Override public EquippableComponent getEquippable() {
        return equippable == null ? new EquippableComponent() : new EquippableComponent(equippable);
    }
    @Override public void setEquippable(EquippableComponent c) { equippable = c == null ? null : new EquippableComponent(c); }

    @Override public int getEnchantLevel(Enchantment enchantment) { return enchants.getOrDefault(enchantment, 0); }
    @Override public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The level is stored even when ignoreLevelRestriction is false. The real meta then
        // refuses levels outside the enchantment's start and max level and returns false.
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    @Override public ItemMetaImpl clone() {
        try {
            ItemMetaImpl c = (ItemMetaImpl) super.clone();
            c.pdc = pdc.copy();
            c.modifiers = LinkedHashMultimap.create(modifiers);
            c.enchants = new LinkedHashMap<>(enchants);
            c.useCooldown = useCooldown == null ? null : new UseCooldownComponent(useCooldown);
            c.equippable = equippable == null ? null : new EquippableComponent(equippable);
            return c; // lore is an immutable list, components are immutable
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        ItemMetaImpl m = (ItemMetaImpl) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && rarity == m.rarity
                && Objects.equals(itemModel, m.itemModel) && pdc.equals(m.pdc)
                && Objects.equals(maxStackSize, m.maxStackSize) && fireResistant == m.fireResistant
                && Objects.equals(enchantable, m.enchantable) && Objects.equals(glintOverride, m.glintOverride)
                && modifiers.equals(m.modifiers) && Objects.equals(useCooldown, m.useCooldown)
                && Objects.equals(equippable, m.equippable) && enchants.equals(m.enchants)
                && Objects.equals(maxDamage, m.maxDamage) && damage == m.damage && Objects.equals(color, m.color);
    }

    @Override public int hashCode() {
        return Objects.hash(displayName, lore, rarity, itemModel, pdc, maxStackSize, fireResistant, enchantable,
                glintOverride, modifiers, useCooldown, equippable, enchants, maxDamage, damage, color);
    }

    static class DamageableMeta extends ItemMetaImpl implements Damageable {
        @Override public void setMaxDamage(Integer maxDamage) { this.maxDamage = maxDamage; }
        /**
         * An absent max damage reads as 0 here; the real meta throws IllegalStateException unless
         * hasMaxDamage is true.
         */
        @Override public int getMaxDamage() { return maxDamage == null ? 0 : maxDamage; }
        @Override public boolean hasMaxDamage() { return maxDamage != null; }
        @Override public int getDamage() { return damage; }
        @Override public void setDamage(int damage) { this.damage = damage; }
    }

    static class Leather extends DamageableMeta implements LeatherArmorMeta {
        private static final Color DEFAULT = Color.fromRGB(0xA06540);

        @Override public void setColor(Color color) { this.color = color; }
        @Override public Color getColor() { return color == null ? DEFAULT : color; }
    }
}
