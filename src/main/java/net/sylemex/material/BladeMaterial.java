package net.sylemex.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.sylemex.ability.Ability;

import org.bukkit.Material;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.potion.PotionEffectType;

/**
 * Immutable definition of a full blade material: stats, identity, progression
 * ingredient, lore color, its blade abilities, and the weapon types you can
 * forge from it.
 *
 * <p>Tiering: rare, epic and legendary materials carry passives; epic and
 * legendary materials have their active ability and set-bonus perk unlocked
 * from the start.
 */
public final class BladeMaterial {
    private final String id;
    private final String displayName;
    private final int color;
    private final double bonusDamage;
    private final double bonusAttackSpeed;
    private final int durability;
    private final ItemRarity rarity;
    private final boolean fireproof;
    private final boolean legendary;
    private final double armorPoints;
    private final Material ingredient;

    private final List<Ability> abilities;
    private final List<WeaponType> weaponTypes;

    /** Potion effect applied to the wearer of this material's full armor set.
     *  Null for materials with no set bonus. */
    private final PotionEffectType setEffect;
    private final int setAmplifier;
    /** Lore title for the set bonus, e.g. "Crystalline (Health Boost II)". */
    private final String setBonusName;

    private BladeMaterial(Builder b) {
        this.id = b.id;
        this.displayName = b.displayName;
        this.color = b.color;
        this.bonusDamage = b.bonusDamage;
        this.bonusAttackSpeed = b.bonusAttackSpeed;
        this.durability = b.durability;
        this.rarity = b.rarity;
        this.fireproof = b.fireproof;
        this.legendary = b.legendary;
        // Tier defaults when not explicitly set: legendary 26 / epic 22 / rare 18 / otherwise 14.
        this.armorPoints = b.armorPoints > 0 ? b.armorPoints
                : b.legendary ? 26 : b.rarity == ItemRarity.EPIC ? 22 : b.rarity == ItemRarity.RARE ? 18 : 14;
        this.ingredient = b.ingredient;
        // List.copyOf keeps a snapshot, so later builder calls don't change this material. It
        // throws on null elements, so ability(null) fails here at build(). Duplicates are kept.
        this.abilities = List.copyOf(b.abilities);
        this.weaponTypes = List.copyOf(b.weaponTypes);
        this.setEffect = b.setEffect;
        this.setAmplifier = b.setAmplifier;
        this.setBonusName = b.setBonusName;
    }

    /** Potion effect granted while wearing the full set, or null. */
    public PotionEffectType setEffect() { return setEffect; }
    /**
     * Zero-based potion amplifier: 0 is level I, 1 is level II.
     */
    public int setAmplifier() { return setAmplifier; }
    /** Tooltip title for the set bonus, e.g. "Crystalline (Health Boost II)". */
    public String setBonusName() { return setBonusName; }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public int color() { return color; }
    public double bonusDamage() { return bonusDamage; }
    public double bonusAttackSpeed() { return bonusAttackSpeed; }
    public int durability() { return durability; }
    public ItemRarity rarity() { return rarity; }
    public boolean fireproof() { return fireproof; }
    public boolean legendary() { return legendary; }
    /** Epic and legendary materials have their active ability unlocked from the
     *  start; other materials unlock it once {@code tier} reaches {@code maxTier}. */
    public boolean activeAlwaysUnlocked() {
        // The legendary flag overrides rarity, so a legendary material of any rarity counts.
        return legendary || rarity == ItemRarity.EPIC;
    }
    public boolean activeUnlocked(int tier, int maxTier) {
        // Example: with maxTier 3, a RARE non-legendary material unlocks its active only at tier 3
        // or above.
        return activeAlwaysUnlocked() || tier >= maxTier;
    }
    /** Rare+ materials carry passives. */
    public boolean hasPassives() {
        // COMMON or UNCOMMON materials have no passives unless they are flagged legendary.
        return legendary || rarity == ItemRarity.RARE || rarity == ItemRarity.EPIC;
    }
    /** Set-bonus effect unlocks at rare+. */
    public boolean setEffectUnlocked() { return hasPassives(); }
    /** Set-bonus perk unlocks at epic+ (same gate as the active). */
    public boolean setPerkUnlocked() { return legendary || rarity == ItemRarity.EPIC; }

    public double armorPoints() { return armorPoints; }
    public Material ingredient() { return ingredient; }

    public List<Ability> abilities() { return abilities; }
    /** Just the always-on passive abilities, in their registered order. */
    public List<Ability> passives() {
        // Built fresh on every call. The result is unmodifiable.
        return abilities.stream().filter(a -> !a.isActive()).toList();
    }
    /** The first active ability, if any. */
    public Optional<Ability> activeAbility() {
        // Any active after the first in registration order is never returned.
        return abilities.stream().filter(Ability::isActive).findFirst();
    }
    public List<WeaponType> weaponTypes() { return weaponTypes; }

    /**
     * Example: "echo" gives "echo_essence" and "echo_upgrade_template".
     */
    public String essenceId() { return id + "_essence"; }
    public String templateId() { return id + "_upgrade_template"; }

    public static Builder builder(String id, String displayName) {
        return new Builder(id, displayName);
    }

    public static final class Builder {
        private final String id;
        private final String displayName;
        private int color = 0xFFFFFF;
        private double bonusDamage = 1.0;
        private double bonusAttackSpeed = 0.0;
        private int durability = 1600;
        /**
         * Default RARE means a material built without rarity() still has passives and its set
         * effect unlocked.
         */
        private ItemRarity rarity = ItemRarity.RARE;
        private boolean fireproof = false;
        private boolean legendary = false;
        /**
         * -1 marks the value as unset. build() treats any value of 0 or less, including an
         * explicit 0, as unset and substitutes the tier default. Legendary is checked before
         * rarity, so a legendary RARE material gets 26.
         */
        private double armorPoints = -1;
        private Material ingredient = Material.IRON_INGOT;
        private final List<Ability> abilities = new ArrayList<>();
        private final List<WeaponType> weaponTypes = new ArrayList<>();
        private PotionEffectType setEffect = null;
        private int setAmplifier = 0;
        /**
         * Used as the tooltip title when setBonus is never called; setEffect stays null in that
         * case.
         */
        private String setBonusName = "Empowered";

        private Builder(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public Builder color(int color) { this.color = color; return this; }
        public Builder stats(double bonusDamage, double bonusAttackSpeed, int durability) {
            this.bonusDamage = bonusDamage;
            this.bonusAttackSpeed = bonusAttackSpeed;
            this.durability = durability;
            return this;
        }
        public Builder rarity(ItemRarity rarity) { this.rarity = rarity; return this; }
        public Builder fireproof() { this.fireproof = true; return this; }
        public Builder legendary() { this.legendary = true; return this; }
        /** Overrides the tier default armor points (legendary 26, epic 22, rare 18, otherwise 14). */
        public Builder armorPoints(double points) { this.armorPoints = points; return this; }
        public Builder ingredient(Material ingredient) { this.ingredient = ingredient; return this; }

        public Builder ability(Ability ability) { this.abilities.add(ability); return this; }

        /** Adds weapon types that can be forged from this material. */
        public Builder weapons(WeaponType... types) {
            // Calls accumulate. Combining weapons(SWORD) with allWeapons() lists SWORD twice.
            // List.of rejects null entries.
            this.weaponTypes.addAll(List.of(types));
            return this;
        }

        /** Allow every weapon type. */
        public Builder allWeapons() {
            this.weaponTypes.addAll(List.of(WeaponType.values()));
            return this;
        }

        /** Set the potion effect applied while wearing the full armor
         *  set. {@code name} is the tooltip title. */
        public Builder setBonus(String name, PotionEffectType effect, int amplifier) {
            this.setBonusName = name;
            this.setEffect = effect;
            this.setAmplifier = amplifier;
            return this;
        }

        public BladeMaterial build() { return new BladeMaterial(this); }
    }
}
