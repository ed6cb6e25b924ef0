package net.sylemex.material;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;

/** Armor pieces, mirroring the weapon {@link WeaponType} structure: each
 *  (material, piece) pair is its own item, built on a leather base item.
 *
 *  <p>Each piece adds its slot's share of armor points (head 2 / chestplate 5 /
 *  leggings 4 / boots 2). */
public enum ArmorType {
    /**
     * Per-piece armor points sum to 13 for a full set (2 + 5 + 4 + 2).
     */
    HELMET("helmet", Material.LEATHER_HELMET, 2.0, EquipmentSlotGroup.HEAD, EquipmentSlot.HEAD),
    CHESTPLATE("chestplate", Material.LEATHER_CHESTPLATE, 5.0, EquipmentSlotGroup.CHEST, EquipmentSlot.CHEST),
    LEGGINGS("leggings", Material.LEATHER_LEGGINGS, 4.0, EquipmentSlotGroup.LEGS, EquipmentSlot.LEGS),
    BOOTS("boots", Material.LEATHER_BOOTS, 2.0, EquipmentSlotGroup.FEET, EquipmentSlot.FEET);

    private final String id;
    private final Material baseMaterial;
    private final double armorBonus;
    private final EquipmentSlotGroup slot;
    /**
     * Both slot forms are kept: attribute modifiers take an EquipmentSlotGroup, while
     * EquipmentSlot names the single slot the piece is worn in.
     */
    private final EquipmentSlot equipmentSlot;

    ArmorType(String id, Material baseMaterial, double armorBonus,
              EquipmentSlotGroup slot, EquipmentSlot equipmentSlot) {
        this.id = id;
        this.baseMaterial = baseMaterial;
        this.armorBonus = armorBonus;
        this.slot = slot;
        this.equipmentSlot = equipmentSlot;
    }

    /**
     * Appears in item keys through itemId, so changing it renames every stored armor key for this
     * piece.
     */
    public String id() { return id; }
    public Material baseMaterial() { return baseMaterial; }
    /** Flat armor points this piece adds. */
    public double armorBonus() { return armorBonus; }
    public EquipmentSlotGroup slot() { return slot; }
    public EquipmentSlot equipmentSlot() { return equipmentSlot; }

    /** Item key for a specific material's version of this piece: "obsidian_helmet". */
    public String itemId(String materialId) { return materialId + "_" + id; }
}
