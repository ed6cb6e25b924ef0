// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.meta;

import java.util.Collection;
import java.util.List;

import com.google.common.collect.Multimap;
import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.meta.components.EquippableComponent;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.persistence.PersistentDataContainer;

/** Item data; the only implementation is {@link ItemMetaImpl}, created by ItemStack. */
public interface ItemMeta {
    Component displayName();
    void displayName(Component name);
    boolean hasDisplayName();
    List<Component> lore();
    void lore(List<Component> lore);

    void setRarity(ItemRarity rarity);
    ItemRarity getRarity();
    void setItemModel(NamespacedKey model);
    NamespacedKey getItemModel();
    PersistentDataContainer getPersistentDataContainer();
    /**
     * Here getMaxStackSize and getEnchantable return null when no value is set. The real interface
     * returns int from both and adds hasMaxStackSize and hasEnchantable to check first.
     */
    void setMaxStackSize(Integer max);
    Integer getMaxStackSize();
    void setFireResistant(boolean fireResistant);
    boolean isFireResistant();
    void setEnchantable(Integer enchantable);
    Integer getEnchantable();
    void setEnchantmentGlintOverride(Boolean glint);
    Boolean getEnchantmentGlintOverride();

    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);
    Multimap<Attribute, AttributeModifier> getAttributeModifiers();
    Collection<AttributeModifier> getAttributeModifiers(Attribute attribute);
    boolean removeAttributeModifier(Attribute attribute, AttributeModifier modifier);

    UseCooldownComponent getUseCooldown();
    void setUseCooldown(UseCooldownComponent cooldown);
    EquippableComponent getEquippable();
    void setEquippable(EquippableComponent equippable);

    int getEnchantLevel(Enchantment enchantment);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
