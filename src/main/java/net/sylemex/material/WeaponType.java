package net.sylemex.material;

import org.bukkit.Material;

/**
 * Weapon archetypes forgeable from blade materials, each with its own base
 * attack damage, attack speed, reach bonus and vanilla base item.
 */
public enum WeaponType {
    /**
     * GREATSWORD is the only type with a nonzero reach bonus.
     */
    SWORD("sword", 6.0, 1.6, 0.0, Material.IRON_SWORD),
    AXE("axe", 8.0, 1.0, 0.0, Material.IRON_AXE),
    MACE("mace", 7.5, 0.9, 0.0, Material.MACE),
    GREATSWORD("greatsword", 9.0, 0.9, 0.5, Material.NETHERITE_SWORD),
    WARHAMMER("warhammer", 10.0, 0.8, 0.0, Material.STONE_AXE);

    /**
     * Used in item keys through itemId, so changing it renames stored weapon keys.
     */
    private final String id;
    private final double baseAttackDamage;
    private final double baseAttackSpeed;
    private final double reachBonus;
    private final Material baseMaterial;

    WeaponType(String id, double baseAttackDamage, double baseAttackSpeed, double reachBonus, Material baseMaterial) {
        this.id = id;
        this.baseAttackDamage = baseAttackDamage;
        this.baseAttackSpeed = baseAttackSpeed;
        this.reachBonus = reachBonus;
        this.baseMaterial = baseMaterial;
    }

    public String id() { return id; }
    public double baseAttackDamage() { return baseAttackDamage; }
    public double baseAttackSpeed() { return baseAttackSpeed; }
    /** Attack range bonus: greatswords +0.5, others 0. */
    public double reachBonus() { return reachBonus; }
    /** Vanilla base item for this weapon type. */
    public Material baseMaterial() { return baseMaterial; }

    /** Full item key for a specific material + weapon: "echo_sword". */
    public String itemId(String materialId) {
        // This is the same "<material>_<piece>" pattern as ArmorType.itemId. Weapon and armor ids
        // must stay distinct, or their keys would collide.
        return materialId + "_" + id;
    }
}
