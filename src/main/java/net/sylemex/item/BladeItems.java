/*
 * Builds a catalogue of custom item prototypes from the material table: one super essence, plus an
 * essence, an upgrade template, its weapons and every armor piece for each material. The catalogue
 * is then served as clones by id. build() fills two insertion-ordered maps that get, all and
 * weaponMaterial read, so it must run after ItemKeys.init and BladeConfig.load and before any
 * lookup. The global multipliers are read inside build, so later config changes do not alter
 * prototypes already built. Weapon progression (level, xp, tier, reforge) lives in persistent
 * data. upgradeTier and reforge each return a modified copy whose lore is rebuilt from that stored
 * state.
 */
package net.sylemex.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sylemex.ability.Ability;
import net.sylemex.combat.ArmorPerks;
import net.sylemex.combat.WeaponProgress;
import net.sylemex.config.BladeConfig;
import net.sylemex.material.ArmorType;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;
import net.sylemex.material.WeaponType;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.components.EquippableComponent;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.persistence.PersistentDataType;

/**
 * Registry of every custom item prototype, built once at startup and cloned
 * whenever an item is needed. Every item is identified by a stable id stored
 * in its persistent data.
 *
 * <h2>Balance model</h2>
 * A material drives every tunable number: {@code armorPoints} for armor and
 * {@code bonusDamage}/{@code bonusAttackSpeed} for weapons. One central scalar,
 * {@link BladeConfig#globalDamageMultiplier()} (and the attack-speed twin),
 * shifts the whole catalogue up or down without re-editing the material table.
 */
public final class BladeItems {

    /** id -> prototype. Insertion ordered for stable registration. */
    private static final Map<String, ItemStack> PROTOTYPES = new LinkedHashMap<>();

    /** weapon item id -> the material it was forged from. */
    private static final Map<String, BladeMaterial> WEAPON_MATERIAL = new LinkedHashMap<>();

    /**
     * Static-only holder; never instantiated.
     */
    private BladeItems() {
    }

    /** Builds and indexes every prototype. */
    public static void build() {
        // Stored first, so all() iterates the super essence before any material entries.
        store("super_essence", superEssence());

        // For each material the order is essence, template, that material's weapon types, then
        // every armor type.
        for (BladeMaterial material : BladeMaterials.all()) {
            store(material.essenceId(), essence(material));
            store(material.templateId(), template(material));

            for (WeaponType type : material.weaponTypes()) {
                // The same id keys both maps, so weaponMaterial(id) matches the key of the weapon
                // prototype.
                String id = type.itemId(material.id());
                store(id, weapon(material, type));
                WEAPON_MATERIAL.put(id, material);
            }

            // Every material gets every armor piece, independent of which weapon types it offers.
            for (ArmorType armor : ArmorType.values()) {
                store(armor.itemId(material.id()), armor(material, armor));
            }
        }
    }

    private static void store(String id, ItemStack stack) {
        // put replaces any earlier stack with the same id, so a later duplicate wins, while the
        // LinkedHashMap keeps the first insertion position.
        PROTOTYPES.put(id, stack);
    }

    /** A fresh, independent copy of the prototype for {@code id}, or null. */
    public static ItemStack get(String id) {
        ItemStack proto = PROTOTYPES.get(id);
        // Cloning lets callers edit the result without touching the prototype; an unregistered id
        // yields null.
        return proto == null ? null : proto.clone();
    }

    public static Map<String, ItemStack> all() {
        // Returns the live registry map, whose values are the prototypes themselves rather than
        // clones.
        return PROTOTYPES;
    }

    /** The forging material backing a weapon id, or null if unknown. */
    public static BladeMaterial weaponMaterial(String weaponId) {
        return WEAPON_MATERIAL.get(weaponId);
    }

    /** Reads the stored blade id from an item, or null if it isn't a blade item. */
    public static String idOf(ItemStack stack) {
        // A missing stack or meta yields null, and so does an item whose container lacks the ID
        // key.
        if (stack == null || !stack.hasItemMeta()) {
            return null;
        }
        return stack.getItemMeta().getPersistentDataContainer()
                .get(ItemKeys.ID, PersistentDataType.STRING);
    }

    // ------------------------------------------------------------------
    // Builders
    // ------------------------------------------------------------------

    private static ItemStack weapon(BladeMaterial m, WeaponType type) {
        String id = type.itemId(m.id());

        // Example: a base of 6.0 plus a material bonus of 2.0 with a multiplier of 1.5 gives 12.0,
        // stored below as a delta of 11.0.
        double damage = (type.baseAttackDamage() + m.bonusDamage())
                * BladeConfig.globalDamageMultiplier();
        double speed = (type.baseAttackSpeed() + m.bonusAttackSpeed())
                * BladeConfig.globalAttackSpeedMultiplier();

        ItemStack stack = new ItemStack(type.baseMaterial());
        ItemMeta meta = stack.getItemMeta();

        applyCommon(meta, id, m.displayName() + " " + capitalize(type.id()), m.color(), m.rarity());

        // Fresh weapons start at level 1, xp 0, tier 1. These match the getOrDefault fallbacks
        // used by upgradeTier and reforge when a key is missing.
        meta.getPersistentDataContainer().set(ItemKeys.MATERIAL, PersistentDataType.STRING, m.id());
        meta.getPersistentDataContainer().set(ItemKeys.TYPE, PersistentDataType.STRING, type.id());
        meta.getPersistentDataContainer().set(ItemKeys.LEVEL, PersistentDataType.INTEGER, 1);
        meta.getPersistentDataContainer().set(ItemKeys.XP, PersistentDataType.INTEGER, 0);
        meta.getPersistentDataContainer().set(ItemKeys.TIER, PersistentDataType.INTEGER, 1);

        // A stack size of one keeps each weapon's progression data on its own item.
        meta.setMaxStackSize(1);
        // Max durability is only set when the meta supports damage.
        if (meta instanceof Damageable dmg) {
            dmg.setMaxDamage(m.durability());
        }
        if (m.fireproof()) {
            meta.setFireResistant(true);
        }
        meta.setEnchantable(15);

        // Attributes are written as flat ADD deltas against the MAINHAND base
        // values (vanilla player defaults: 1.0 damage, 4.0 speed), so the
        // final value is base +/- our delta.
        addModifier(meta, Attribute.ATTACK_DAMAGE, "weapon_damage", damage - 1.0);
        // Example: a summed speed of 2.0 becomes a delta of -2.0, so the held speed reads 4.0 -
        // 2.0 = 2.0.
        addModifier(meta, Attribute.ATTACK_SPEED, "weapon_speed", speed - 4.0);

        // Reach is only added when the type has a non-zero bonus, so most weapons carry no reach
        // modifier.
        if (type.reachBonus() != 0.0) {
            addModifier(meta, Attribute.ENTITY_INTERACTION_RANGE, "weapon_reach", type.reachBonus());
        }

        // One cooldown group per item id.
        UseCooldownComponent cooldown = meta.getUseCooldown();
        // The group is keyed by item id, so copies of the same weapon share one 1-second use
        // cooldown, while different weapons cool down separately.
        cooldown.setCooldownGroup(new NamespacedKey("blade", id));
        cooldown.setCooldownSeconds(1.0f);
        meta.setUseCooldown(cooldown);

        // The initial lore mirrors the starting data written above, with no reforge.
        meta.lore(buildWeaponLore(m, type, 1, 0, 1, null));
        stack.setItemMeta(meta);
        return stack;
    }

    /** Renders the weapon lore from current progression state. */
    public static List<Component> buildWeaponLore(BladeMaterial m, WeaponType type, int level, int xp,
                                                  int tier, String reforgeId) {
        // The lore is always rebuilt in full, in this order: legendary banner, material, tier
        // (only above 1), level line, optional reforge, blank line, abilities. weapon, upgradeTier
        // and reforge all call it so the text tracks the stored state.
        List<Component> lore = new ArrayList<>();
        if (m.legendary()) {
            lore.add(Component.text("\u2726 Legendary \u2726", NamedTextColor.GOLD)
                    .decoration(TextDecoration.ITALIC, false));
        }
        lore.add(plain("Material: " + m.displayName(), NamedTextColor.DARK_GRAY));
        if (tier > 1) {
            lore.add(plain("Tier " + roman(tier), NamedTextColor.GOLD));
        }
        lore.add(WeaponProgress.levelLore(level, xp));
        Reforge reforge = Reforge.byId(reforgeId);
        // The reforge line is omitted whenever Reforge.byId gives null, which includes a null
        // reforgeId.
        if (reforge != null) {
            lore.add(plain("Reforge: " + reforge.describe(), NamedTextColor.BLUE));
        }
        lore.add(Component.empty());
        // Uses the raw tiers.max setting (default 5) to decide whether the material's active
        // ability is shown as unlocked at this tier.
        boolean activeUnlocked = m.activeUnlocked(tier, BladeConfig.i("tiers.max", 5));
        boolean hasPassives = m.hasPassives();
        // The displayed rank is one above the progress rank, e.g. rank 0 shows "Rank I" and rank 2
        // shows "Rank III".
        int rank = WeaponProgress.rank(level);
        for (Ability ability : m.abilities()) {
            // Passives are hidden when the material has none; actives always show.
            if (!ability.isActive() && !hasPassives) {
                continue;
            }
            Component line = ability.lore().decoration(TextDecoration.ITALIC, false);
            if (ability.isActive()) {
                if (activeUnlocked) {
                    line = line.append(Component.text("  (Rank " + roman(rank + 1) + ")", NamedTextColor.LIGHT_PURPLE)
                            .decoration(TextDecoration.ITALIC, false));
                } else {
                    line = line.append(Component.text("  [Locked \u2014 reach max tier]", NamedTextColor.RED)
                            .decoration(TextDecoration.ITALIC, false));
                }
            }
            lore.add(line);
        }
        return lore;
    }

    private static String roman(int n) {
        // Only 1 to 5 become numerals; any other value falls back to digits, e.g. 6 gives "6" and
        // 0 gives "0".
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(n);
        };
    }

    /**
     * Produces the next tier of an existing weapon: level 1, XP reset, tier+1.
     * Returns null when the weapon is already at the configured tier cap, is
     * below the max level, or is not a leveled blade weapon.
     */
    public static ItemStack upgradeTier(ItemStack base) {
        // Only items with meta can carry the material and type keys checked next.
        if (base == null || !base.hasItemMeta()) {
            return null;
        }
        ItemMeta meta = base.getItemMeta();
        String matId = meta.getPersistentDataContainer().get(ItemKeys.MATERIAL, PersistentDataType.STRING);
        String typeId = meta.getPersistentDataContainer().get(ItemKeys.TYPE, PersistentDataType.STRING);
        BladeMaterial m = BladeMaterials.byId(matId);
        WeaponType type = resolveType(typeId);
        // Both the material and the weapon type must resolve, so armor and plain items return null
        // here.
        if (m == null || type == null) {
            return null;
        }
        // A missing tier key counts as tier 1.
        int tier = meta.getPersistentDataContainer().getOrDefault(ItemKeys.TIER, PersistentDataType.INTEGER, 1);
        // The cap is clamped to at least 1. With tiers.max set to 0 the cap is 1, so a tier-1
        // weapon can never advance.
        int maxTier = Math.max(1, BladeConfig.i("tiers.max", 5));
        if (tier >= maxTier) {
            return null;
        }
        // The weapon must be at the level cap before it can advance a tier.
        int level = meta.getPersistentDataContainer().getOrDefault(ItemKeys.LEVEL, PersistentDataType.INTEGER, 1);
        // A missing level key counts as level 1, which blocks the upgrade unless maxLevel is 1 or
        // less.
        if (level < WeaponProgress.maxLevel()) {
            return null;
        }
        int newTier = tier + 1;
        // Works on a clone, so the input is untouched. The copy keeps its attribute modifiers and
        // any reforge key, and only tier, level, xp, name and lore change.
        ItemStack result = base.clone();
        ItemMeta rm = result.getItemMeta();
        rm.getPersistentDataContainer().set(ItemKeys.TIER, PersistentDataType.INTEGER, newTier);
        rm.getPersistentDataContainer().set(ItemKeys.LEVEL, PersistentDataType.INTEGER, 1);
        rm.getPersistentDataContainer().set(ItemKeys.XP, PersistentDataType.INTEGER, 0);
        // The name gains the tier numeral, e.g. advancing to tier 3 appends " III".
        rm.displayName(Component.text(m.displayName() + " " + capitalize(type.id()) + " " + roman(newTier))
                .color(TextColor.color(m.color())).decoration(TextDecoration.ITALIC, false));
        // The reforge is read back from the copy so its lore line survives the tier change.
        String reforgeId = rm.getPersistentDataContainer().get(ItemKeys.REFORGE, PersistentDataType.STRING);
        rm.lore(buildWeaponLore(m, type, 1, 0, newTier, reforgeId));
        result.setItemMeta(rm);
        return result;
    }

    /**
     * What a base item is for reforging: true = armor, false = weapon,
     * null = neither. Blade items are classified by their stored type; any
     * other item counts as a weapon only when it is a sword.
     */
    public static Boolean reforgeAsArmor(ItemStack item) {
        // Weapon types are checked before armor types, so an id matching both counts as a weapon.
        if (item == null) {
            return null;
        }
        if (item.hasItemMeta()) {
            String typeId = item.getItemMeta().getPersistentDataContainer()
                    .get(ItemKeys.TYPE, PersistentDataType.STRING);
            if (resolveType(typeId) != null) {
                return Boolean.FALSE;
            }
            if (resolveArmor(typeId) != null) {
                return Boolean.TRUE;
            }
            // Only non-blade items reach the sword-name test. A blade item whose type resolves to
            // neither kind is rejected here.
            if (idOf(item) != null) {
                // A blade item with no recognizable type is not a valid target.
                return null;
            }
        }
        // Example: a plain IRON_SWORD gives FALSE, while a plain DIAMOND_CHESTPLATE gives null
        // because non-blade armor is never a target.
        return item.getType().name().endsWith("_SWORD") ? Boolean.FALSE : null;
    }

    /**
     * Applies a reforge to a copy of the item. Returns {@code null} when the
     * item can't be reforged or the chosen reforge does not fit it.
     */
    public static ItemStack reforge(ItemStack item, Reforge chosen) {
        Boolean armorKind = reforgeAsArmor(item);
        // Rejects unsupported items, a null choice, and reforges whose kind (armor or weapon)
        // differs from the item's.
        if (armorKind == null || chosen == null || !chosen.fits(armorKind)) {
            return null;
        }
        ItemStack result = item.clone();
        ItemMeta rm = result.getItemMeta();
        // Remove any previous reforge before applying the new one.
        Reforge.strip(rm);
        chosen.apply(rm, armorKind);
        rm.getPersistentDataContainer().set(ItemKeys.REFORGE, PersistentDataType.STRING, chosen.id());
        BladeMaterial m = BladeMaterials.byId(
                rm.getPersistentDataContainer().get(ItemKeys.MATERIAL, PersistentDataType.STRING));
        // With no material found, the item takes the vanilla path: base stats are pinned and the
        // lore becomes only the reforge line.
        if (m == null) {
            bakeVanillaSwordAttributes(result.getType(), rm);
            rm.lore(List.of(plain("Reforge: " + chosen.describe(), NamedTextColor.BLUE)));
        } else if (armorKind) {
            rm.lore(buildArmorLore(m, chosen.id()));
        } else {
            // Level, xp and tier are read back with the same defaults used at creation, so the
            // rebuilt lore matches the stored state.
            WeaponType type = resolveType(rm.getPersistentDataContainer()
                    .get(ItemKeys.TYPE, PersistentDataType.STRING));
            int level = rm.getPersistentDataContainer()
                    .getOrDefault(ItemKeys.LEVEL, PersistentDataType.INTEGER, 1);
            int xp = rm.getPersistentDataContainer()
                    .getOrDefault(ItemKeys.XP, PersistentDataType.INTEGER, 0);
            int tier = rm.getPersistentDataContainer()
                    .getOrDefault(ItemKeys.TIER, PersistentDataType.INTEGER, 1);
            rm.lore(buildWeaponLore(m, type, level, xp, tier, chosen.id()));
        }
        result.setItemMeta(rm);
        return result;
    }

    /**
     * Pins a vanilla sword's default damage/speed as explicit modifiers, once
     * per item, so the reforge's delta modifiers have something to add to.
     */
    private static void bakeVanillaSwordAttributes(Material swordType, ItemMeta meta) {
        // Looks for an existing base-damage modifier by key path only, so reforging the same sword
        // again never adds a second copy of the base values.
        boolean alreadyBaked = false;
        Collection<AttributeModifier> existing = meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE);
        if (existing != null) {
            for (AttributeModifier mod : existing) {
                if (mod.getKey().getKey().equals("vanilla_base_damage")) {
                    alreadyBaked = true;
                    break;
                }
            }
        }
        if (alreadyBaked) {
            return;
        }
        // These are ADD amounts on the player's 1.0 base, e.g. an iron sword gets 5.0 for a total
        // of 6.0. Any unlisted material falls back to 5.0.
        double damage = switch (swordType) {
            case WOODEN_SWORD, GOLDEN_SWORD -> 3.0;
            case STONE_SWORD -> 4.0;
            case IRON_SWORD -> 5.0;
            case DIAMOND_SWORD -> 6.0;
            case NETHERITE_SWORD -> 7.0;
            default -> 5.0;
        };
        addModifier(meta, Attribute.ATTACK_DAMAGE, "vanilla_base_damage", damage);
        // Against the 4.0 base, -2.4 gives an attack speed of 1.6.
        addModifier(meta, Attribute.ATTACK_SPEED, "vanilla_base_speed", -2.4);
    }

    /** The armor type matching a stored type id, or null. */
    private static ArmorType resolveArmor(String id) {
        if (id == null) {
            return null;
        }
        // Linear scan over the enum; the first constant with a matching id wins.
        for (ArmorType armor : ArmorType.values()) {
            if (armor.id().equals(id)) {
                return armor;
            }
        }
        return null;
    }

    private static WeaponType resolveType(String id) {
        if (id == null) {
            return null;
        }
        // Same scan over weapon types; an unmatched or null id gives null.
        for (WeaponType type : WeaponType.values()) {
            if (type.id().equals(id)) {
                return type;
            }
        }
        return null;
    }

    /** Renders the forged-armor lore, including an optional reforge line. */
    public static List<Component> buildArmorLore(BladeMaterial m, String reforgeId) {
        // The cooldown line always shows, while the set effect and the perk each need their
        // material's unlock flag. The perk also needs an entry in ArmorPerks.
        List<Component> lore = new ArrayList<>();
        if (m.legendary()) {
            lore.add(Component.text("\u2726 Legendary \u2726", NamedTextColor.GOLD)
                    .decoration(TextDecoration.ITALIC, false));
        }
        lore.add(plain("Material: " + m.displayName(), NamedTextColor.DARK_GRAY));
        Reforge reforge = Reforge.byId(reforgeId);
        if (reforge != null) {
            lore.add(plain("Reforge: " + reforge.describe(), NamedTextColor.BLUE));
        }
        lore.add(Component.empty());
        lore.add(plain("Full Set Bonus:", NamedTextColor.GOLD));
        lore.add(plain("\u2022 -30% " + m.displayName() + " ability cooldown", NamedTextColor.GRAY));
        if (m.setEffectUnlocked()) {
            lore.add(Component.text("\u2022 " + m.setBonusName())
                    .color(TextColor.color(m.color())).decoration(TextDecoration.ITALIC, false));
        }
        ArmorPerks.Perk perk = ArmorPerks.get(m.id());
        if (perk != null && m.setPerkUnlocked()) {
            lore.add(Component.text("\u2022 " + perk.name() + " \u2014 " + perk.description())
                    .color(TextColor.color(m.color())).decoration(TextDecoration.ITALIC, false));
        }
        return lore;
    }

    private static ItemStack armor(BladeMaterial m, ArmorType armor) {
        String id = armor.itemId(m.id());
        ItemStack stack = new ItemStack(armor.baseMaterial());
        ItemMeta meta = stack.getItemMeta();

        meta.displayName(Component.text(m.displayName() + " " + capitalize(armor.id()))
                .color(TextColor.color(m.color())).decoration(TextDecoration.ITALIC, false));
        meta.setRarity(m.rarity());
        // The item model is per piece, while the equippable model set below is per material.
        meta.setItemModel(new NamespacedKey("blade", id));
        meta.getPersistentDataContainer().set(ItemKeys.ID, PersistentDataType.STRING, id);
        meta.getPersistentDataContainer().set(ItemKeys.MATERIAL, PersistentDataType.STRING, m.id());
        meta.getPersistentDataContainer().set(ItemKeys.TYPE, PersistentDataType.STRING, armor.id());

        // Material-specific equipment asset, shared by every piece of a set,
        // next to the leather-dye tint below.
        EquippableComponent equippable = meta.getEquippable();
        equippable.setSlot(armor.equipmentSlot());
        // Every piece of one material points at the same equipment asset, so a full set renders
        // consistently when worn.
        equippable.setModel(new NamespacedKey("blade", m.id()));
        meta.setEquippable(equippable);

        // The dye tint only applies when the base item is leather armor.
        if (meta instanceof LeatherArmorMeta leather) {
            leather.setColor(Color.fromRGB(m.color()));
        }
        if (meta instanceof Damageable dmg) {
            dmg.setMaxDamage(m.durability());
        }
        if (m.fireproof()) {
            meta.setFireResistant(true);
        }
        meta.setEnchantable(15);

        // Per-slot armor share (sums to 1.0), scaled by the material's total
        // points, plus toughness/kb-resist by rarity.
        double slotWeight = switch (armor) {
            case HELMET, BOOTS -> 0.15;
            case CHESTPLATE -> 0.40;
            case LEGGINGS -> 0.30;
        };
        double toughness;
        double kbResist;
        // Legendary is tested first, so a legendary material gets 3.0 toughness whatever its
        // rarity. Only legendary materials get knockback resistance.
        if (m.legendary()) {
            toughness = 3.0;
            kbResist = 0.05;
        } else if (m.rarity() == ItemRarity.EPIC) {
            toughness = 2.5;
            kbResist = 0.0;
        } else if (m.rarity() == ItemRarity.RARE) {
            toughness = 1.5;
            kbResist = 0.0;
        } else {
            toughness = 0.5;
            kbResist = 0.0;
        }

        // Unlike weapon modifiers fixed to MAINHAND, these bind to the piece's own slot group.
        // Putting the armor id in each key keeps the pieces' keys distinct.
        addSlotModifier(meta, Attribute.ARMOR, "armor_" + armor.id(),
                m.armorPoints() * slotWeight, armor.slot());
        addSlotModifier(meta, Attribute.ARMOR_TOUGHNESS, "tough_" + armor.id(), toughness, armor.slot());
        // A zero knockback modifier is skipped rather than written.
        if (kbResist > 0.0) {
            addSlotModifier(meta, Attribute.KNOCKBACK_RESISTANCE, "kb_" + armor.id(), kbResist, armor.slot());
        }

        // Armor is built without a reforge; reforge() later rebuilds this lore with one.
        meta.lore(buildArmorLore(m, null));

        stack.setItemMeta(meta);
        return stack;
    }

    private static void addSlotModifier(ItemMeta meta, Attribute attribute, String key, double value,
                                        EquipmentSlotGroup slot) {
        meta.addAttributeModifier(attribute,
                new AttributeModifier(new NamespacedKey("blade", key), value,
                        AttributeModifier.Operation.ADD_NUMBER, slot));
    }

    private static ItemStack essence(BladeMaterial m) {
        // The essence uses the material's ingredient as its base item but carries its own blade id
        // and name.
        ItemStack stack = new ItemStack(m.ingredient());
        ItemMeta meta = stack.getItemMeta();
        applyCommon(meta, m.essenceId(), m.displayName() + " Essence", m.color(), m.rarity());
        meta.lore(List.of(plain("Smithing essence", NamedTextColor.GRAY)));
        stack.setItemMeta(meta);
        return stack;
    }

    private static ItemStack template(BladeMaterial m) {
        ItemStack stack = new ItemStack(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        ItemMeta meta = stack.getItemMeta();
        // Templates use a fixed UNCOMMON rarity instead of the material's rarity.
        applyCommon(meta, m.templateId(), m.displayName() + " Upgrade Template", m.color(), ItemRarity.UNCOMMON);
        meta.lore(List.of(
                plain("Smithing Template", NamedTextColor.GRAY),
                plain("Applies to: Blade Weapons & Armor", NamedTextColor.BLUE),
                plain("Ingredient: " + m.displayName() + " Essence", NamedTextColor.BLUE)
        ));
        stack.setItemMeta(meta);
        return stack;
    }

    private static ItemStack superEssence() {
        ItemStack stack = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = stack.getItemMeta();
        // Fixed colour and EPIC rarity, with a forced glint and a stack size of 16, unlike the
        // single-stack weapons.
        applyCommon(meta, "super_essence", "Super Essence", 0xB48BFF, ItemRarity.EPIC);
        meta.setEnchantmentGlintOverride(true);
        meta.setMaxStackSize(16);
        meta.lore(List.of(
                plain("A mote of concentrated power.", NamedTextColor.DARK_PURPLE),
                plain("Combine with 8 of a material to forge its Essence.", NamedTextColor.GRAY)
        ));
        stack.setItemMeta(meta);
        return stack;
    }

    // ------------------------------------------------------------------
    // Shared helpers
    // ------------------------------------------------------------------

    /** Sets the coloured name, rarity, item model and id shared by all blade items. */
    private static void applyCommon(ItemMeta meta, String id, String name, int color, ItemRarity rarity) {
        // Italic is turned off because custom names otherwise render italic by default.
        meta.displayName(Component.text(name).color(TextColor.color(color))
                .decoration(TextDecoration.ITALIC, false));
        meta.setRarity(rarity);
        meta.setItemModel(new NamespacedKey("blade", id));
        // This is the key idOf reads to recognise a blade item.
        meta.getPersistentDataContainer().set(ItemKeys.ID, PersistentDataType.STRING, id);
    }

    private static void addModifier(ItemMeta meta, Attribute attribute, String key, double value) {
        // The MAINHAND slot group means these modifiers only count while the item is held in the
        // main hand.
        meta.addAttributeModifier(attribute,
                new AttributeModifier(new NamespacedKey("blade", key), value,
                        AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.MAINHAND));
    }

    private static Component plain(String text, NamedTextColor color) {
        return Component.text(text).color(color).decoration(TextDecoration.ITALIC, false);
    }

    private static String capitalize(String s) {
        // Only the first character is upper-cased, e.g. "sword" gives "Sword". An empty string
        // throws StringIndexOutOfBoundsException.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
