// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.host.Text;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.ItemMetaImpl;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta; // null until setItemMeta stores one

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta != null; }

    /** A fresh copy every call; null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta != null ? meta.clone() : ItemMetaImpl.forMaterial(type);
    }

    /** Stores a copy; null clears the meta. AIR takes no meta. */
    public boolean setItemMeta(ItemMeta meta) {
        if (type == Material.AIR) return false;
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta == null ? 0 : meta.getEnchantLevel(enchantment);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        if (m == null) return;
        m.addEnchant(enchantment, level, true);
        meta = m;
    }

    /** Same type and same meta; the amount is ignored. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(effectiveMeta(), other.effectiveMeta());
    }

    public int getMaxStackSize() {
        Integer max = meta == null ? null : meta.getMaxStackSize();
        return max != null ? max : 64;
    }

    @Override public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemStack s && s.amount == amount && isSimilar(s);
    }

    @Override public int hashCode() { return Objects.hash(type, amount, effectiveMeta()); }

    @Override public String toString() {
        String name = meta != null && meta.hasDisplayName() ? " \"" + Text.plain(meta.displayName()) + "\"" : "";
        return "ItemStack{" + type + " x " + amount + name + "}";
    }

    /** The stored meta, or null when it carries nothing beyond an empty meta. */
    private ItemMeta effectiveMeta() {
        return meta == null || meta.equals(ItemMetaImpl.forMaterial(type)) ? null : meta;
    }
}
