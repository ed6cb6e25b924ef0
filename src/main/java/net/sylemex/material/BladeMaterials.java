/*
 * Builds one immutable BladeMaterial per public constant through its builder and appends each one
 * to a shared static list as the class initializes. Java runs static initializers top to bottom,
 * so the list must be declared above the constants and fills in declaration order. That list then
 * serves both the ordered all() view and the linear byId lookup. Every constant passes an explicit
 * positive armorPoints value, so the builder's tier defaults never apply here.
 */
package net.sylemex.material;

import java.util.ArrayList;
import java.util.List;

import net.sylemex.ability.impl.BlinkAbility;
import net.sylemex.ability.impl.ChainLightningAbility;
import net.sylemex.ability.impl.ChanceEffectAbility;
import net.sylemex.ability.impl.CleaveAbility;
import net.sylemex.ability.impl.ConditionalBonusAbility;
import net.sylemex.ability.impl.CritChanceAbility;
import net.sylemex.ability.impl.DashAbility;
import net.sylemex.ability.impl.DecayFieldAbility;
import net.sylemex.ability.impl.EffectOnHitAbility;
import net.sylemex.ability.impl.ExecuteAbility;
import net.sylemex.ability.impl.FireOnHitAbility;
import net.sylemex.ability.impl.FlameBurstAbility;
import net.sylemex.ability.impl.FortifyShieldAbility;
import net.sylemex.ability.impl.FrostNovaAbility;
import net.sylemex.ability.impl.HomingShardsAbility;
import net.sylemex.ability.impl.LeapSlamAbility;
import net.sylemex.ability.impl.LifestealAbility;
import net.sylemex.ability.impl.LightningStrikeAbility;
import net.sylemex.ability.impl.NovaAbility;
import net.sylemex.ability.impl.ShockwaveAbility;
import net.sylemex.ability.impl.SonicSlashAbility;
import net.sylemex.ability.impl.TidePullAbility;
import net.sylemex.ability.impl.VigorAbility;
import net.sylemex.ability.impl.VoidStrikeAbility;
import net.sylemex.ability.impl.WitherOnHitAbility;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.potion.PotionEffectType;

/**
 * Registry of every blade material.
 */
public final class BladeMaterials {
    /**
     * Private so the class is only a holder of static constants and lookups.
     */
    private BladeMaterials() {}

    /**
     * Declared before every constant because register runs inside their initializers; placed below
     * them, it would still be null at that point and the first register call would throw
     * NullPointerException.
     */
    private static final List<BladeMaterial> ALL = new ArrayList<>();

    /**
     * Returns its argument unchanged so it can wrap a constant's initializer. There is no
     * duplicate check, so a repeated id would be stored twice and byId would return the earlier
     * entry.
     */
    private static BladeMaterial register(BladeMaterial material) {
        ALL.add(material);
        return material;
    }

    /** Builds a colored lore line: {@code line("text", NamedTextColor.AQUA)}. */
    private static Component line(String text, NamedTextColor color) {
        // Shared by the ability constructors below to build each colored lore line.
        return Component.text(text).color(color);
    }

    /**
     * Epic and legendary, so the active ability, passives, set effect and set perk are all
     * unlocked from the start. The explicit 24 armor points replace the legendary default of 26.
     * allWeapons adds every WeaponType constant.
     */
    public static final BladeMaterial ECHO = register(BladeMaterial.builder("echo", "Echo")
            .color(0x2BC4DC).stats(1.5, 0.1, 1900).rarity(ItemRarity.EPIC).ingredient(Material.ECHO_SHARD)
            .setBonus("Warden's Sight (Night Vision)", PotionEffectType.NIGHT_VISION, 0).armorPoints(24)
            .legendary()
            .ability(new SonicSlashAbility())
            .ability(new ConditionalBonusAbility("resonance", ConditionalBonusAbility.Condition.FULL_HEALTH_TARGET, 3.0, line("Passive: Resonance — bonus damage to unwounded foes", NamedTextColor.AQUA)))
            .allWeapons()
            .build());

    /**
     * Rare, so passives and the set effect are unlocked, but the perk is not. The active unlocks
     * only once tier reaches maxTier. The explicit 18 equals the rare default.
     */
    public static final BladeMaterial BLAZE = register(BladeMaterial.builder("blaze", "Blaze")
            .color(0xFFA033).stats(1.5, 0.0, 1400).rarity(ItemRarity.RARE).ingredient(Material.BLAZE_ROD)
            .setBonus("Cinderheart (Fire Resistance)", PotionEffectType.FIRE_RESISTANCE, 0).armorPoints(18)
            .ability(new FlameBurstAbility())
            .ability(new FireOnHitAbility())
            .weapons(WeaponType.SWORD, WeaponType.AXE)
            .build());

    /**
     * Epic without legendary, so the active and perk are unlocked from the start. Its 21 armor
     * points sit one below the epic default of 22.
     */
    public static final BladeMaterial END = register(BladeMaterial.builder("end", "End")
            .color(0xC77DFF).stats(2.0, 0.0, 1800).rarity(ItemRarity.EPIC).ingredient(Material.ENDER_PEARL)
            .setBonus("Void Walker (Slow Falling)", PotionEffectType.SLOW_FALLING, 0).armorPoints(21)
            .ability(new BlinkAbility())
            .ability(new VoidStrikeAbility())
            .weapons(WeaponType.SWORD, WeaponType.AXE)
            .build());

    /**
     * Netherite is the only material here with four weapon types besides OBSIDIAN, and it also
     * sets fireproof. Its 27 armor points exceed the legendary default of 26.
     */
    public static final BladeMaterial NETHERITE = register(BladeMaterial.builder("netherite", "Netherite")
            .color(0x6B5560).stats(3.0, 0.0, 2400).rarity(ItemRarity.EPIC).fireproof().ingredient(Material.NETHERITE_INGOT)
            .setBonus("Juggernaut (Resistance)", PotionEffectType.RESISTANCE, 0).armorPoints(27)
            .legendary()
            .ability(new ShockwaveAbility("seismic_slam", 5.0, 6.0, PotionEffectType.SLOWNESS, 60, 1, "entity.generic.explode", Particle.EXPLOSION, line("Active: Seismic Slam — quake & slow nearby foes", NamedTextColor.DARK_GRAY), 140))
            .ability(new ConditionalBonusAbility("wrath", ConditionalBonusAbility.Condition.LOW_HEALTH_SELF, 4.0, line("Passive: Wrath — bonus damage while you are low", NamedTextColor.DARK_RED)))
            .weapons(WeaponType.SWORD, WeaponType.AXE, WeaponType.GREATSWORD, WeaponType.WARHAMMER)
            .build());

    /**
     * Potion amplifiers count from zero, so amplifier 1 gives level II, which matches the "Health
     * Boost II" in the title.
     */
    public static final BladeMaterial DIAMOND = register(BladeMaterial.builder("diamond", "Diamond")
            .color(0x4AEDD9).stats(1.5, 0.0, 1561).rarity(ItemRarity.RARE).ingredient(Material.DIAMOND)
            .setBonus("Crystalline (Health Boost II)", PotionEffectType.HEALTH_BOOST, 1).armorPoints(20)
            .ability(new NovaAbility("crystal_nova", 8, 5.0, "block.amethyst_block.break", line("Active: Crystal Nova — burst of shards around you", NamedTextColor.AQUA), 120))
            .ability(new CritChanceAbility("sharpened", 0.25, 4.0, line("Passive: Sharpened — chance for a critical strike", NamedTextColor.AQUA)))
            .weapons(WeaponType.SWORD, WeaponType.AXE)
            .build());

    /**
     * Rare with a positive attack-speed bonus of 0.2. The 17 armor points are one below the rare
     * default.
     */
    public static final BladeMaterial EMERALD = register(BladeMaterial.builder("emerald", "Emerald")
            .color(0x25E06A).stats(1.0, 0.2, 1400).rarity(ItemRarity.RARE).ingredient(Material.EMERALD)
            .setBonus("Vitality (Regeneration)", PotionEffectType.REGENERATION, 0).armorPoints(17)
            .ability(new VigorAbility())
            .ability(new LifestealAbility())
            .weapons(WeaponType.SWORD, WeaponType.MACE)
            .build());

    /**
     * Uncommon is below every tier gate in BladeMaterial. hasPassives, setEffectUnlocked and
     * setPerkUnlocked are all false, and the active unlocks only at maxTier. Its smite ability is
     * still stored and still returned by passives(). The 13 armor points replace the default of 14
     * that applies below rare.
     */
    public static final BladeMaterial QUARTZ = register(BladeMaterial.builder("quartz", "Quartz")
            .color(0xE8DFD3).stats(0.5, 0.0, 800).rarity(ItemRarity.UNCOMMON).ingredient(Material.QUARTZ)
            .setBonus("Swiftness (Speed)", PotionEffectType.SPEED, 0).armorPoints(13)
            .ability(new DashAbility())
            .ability(new ConditionalBonusAbility("smite", ConditionalBonusAbility.Condition.UNDEAD_TARGET, 5.0, line("Passive: Smite — bonus damage vs the undead", NamedTextColor.WHITE)))
            .weapons(WeaponType.SWORD, WeaponType.AXE)
            .build());

    /**
     * Uncommon like QUARTZ, so it has the same gates. The explicit 14 equals the default below
     * rare.
     */
    public static final BladeMaterial COPPER = register(BladeMaterial.builder("copper", "Copper")
            .color(0xD07A4E).stats(0.5, 0.15, 700).rarity(ItemRarity.UNCOMMON).ingredient(Material.COPPER_INGOT)
            .setBonus("Conductive (Haste)", PotionEffectType.HASTE, 0).armorPoints(14)
            .ability(new ChainLightningAbility())
            .ability(new ChanceEffectAbility("charged", ChanceEffectAbility.Effect.ZAP, 0.2, line("Passive: Charged — hits sometimes zap the target", NamedTextColor.YELLOW)))
            .weapons(WeaponType.SWORD, WeaponType.MACE)
            .build());

    /**
     * Rare, forgeable only as a sword or greatsword.
     */
    public static final BladeMaterial AMETHYST = register(BladeMaterial.builder("amethyst", "Amethyst")
            .color(0xB886F5).stats(1.0, 0.0, 1000).rarity(ItemRarity.RARE).ingredient(Material.AMETHYST_SHARD)
            .setBonus("Resonance (Absorption)", PotionEffectType.ABSORPTION, 0).armorPoints(16)
            .ability(new HomingShardsAbility())
            .ability(new CleaveAbility())
            .weapons(WeaponType.SWORD, WeaponType.GREATSWORD)
            .build());

    /**
     * Armor points are a double, so a fractional value like 18.5 is kept as given. Any positive
     * value overrides the rare default of 18.
     */
    public static final BladeMaterial PRISMARINE = register(BladeMaterial.builder("prismarine", "Prismarine")
            .color(0x49C7B0).stats(1.0, 0.0, 1200).rarity(ItemRarity.RARE).ingredient(Material.PRISMARINE_SHARD)
            .setBonus("Guardian's Blessing (Conduit Power)", PotionEffectType.CONDUIT_POWER, 0).armorPoints(18.5)
            .ability(new TidePullAbility())
            .ability(new ConditionalBonusAbility("tidal_force", ConditionalBonusAbility.Condition.WET_TARGET, 4.0, line("Passive: Tidal Force — bonus damage to wet foes", NamedTextColor.AQUA)))
            .weapons(WeaponType.SWORD, WeaponType.MACE)
            .build());

    /**
     * Epic and legendary, so everything is unlocked from the start. The value 25.5 overrides the
     * legendary default of 26.
     */
    public static final BladeMaterial SCULK = register(BladeMaterial.builder("sculk", "Sculk")
            .color(0x1B6E6A).stats(2.5, 0.0, 2300).rarity(ItemRarity.EPIC).ingredient(Material.SCULK_CATALYST)
            .setBonus("Dread (Strength)", PotionEffectType.STRENGTH, 0).armorPoints(25.5)
            .legendary()
            .ability(new DecayFieldAbility())
            .ability(new ExecuteAbility())
            .weapons(WeaponType.SWORD, WeaponType.GREATSWORD, WeaponType.WARHAMMER)
            .build());

    /**
     * Rare. The potion effect passed here is Speed at amplifier 0 (level I).
     */
    public static final BladeMaterial FROST = register(BladeMaterial.builder("frost", "Frost")
            .color(0x8FD8F0).stats(1.5, 0.1, 1500).rarity(ItemRarity.RARE).ingredient(Material.BLUE_ICE)
            .setBonus("Frostward (Speed + Freeze Immunity)", PotionEffectType.SPEED, 0).armorPoints(17.5)
            .ability(new FrostNovaAbility())
            .ability(new ConditionalBonusAbility("brittle", ConditionalBonusAbility.Condition.FROZEN_TARGET, 4.0, line("Passive: Brittle — bonus damage to frozen foes", NamedTextColor.AQUA)))
            .weapons(WeaponType.SWORD, WeaponType.MACE)
            .build());

    /**
     * Epic but not legendary. Its 23 armor points are one above the epic default of 22.
     */
    public static final BladeMaterial SOUL = register(BladeMaterial.builder("soul", "Soul")
            .color(0x36C9C2).stats(2.0, 0.0, 1700).rarity(ItemRarity.EPIC).ingredient(Material.SOUL_SAND)
            .setBonus("Soulforged (Fire Resistance)", PotionEffectType.FIRE_RESISTANCE, 0).armorPoints(23)
            .ability(new LeapSlamAbility())
            .ability(new WitherOnHitAbility())
            .weapons(WeaponType.SWORD, WeaponType.AXE, WeaponType.WARHAMMER)
            .build());

    /**
     * Amplifier 1 gives Jump Boost II, consistent with the title. Storm pairs a positive
     * attack-speed bonus with an epic tier.
     */
    public static final BladeMaterial STORM = register(BladeMaterial.builder("storm", "Storm")
            .color(0xF2E85C).stats(2.0, 0.15, 1600).rarity(ItemRarity.EPIC).ingredient(Material.LIGHTNING_ROD)
            .setBonus("Stormborn (Jump Boost II)", PotionEffectType.JUMP_BOOST, 1).armorPoints(22)
            .ability(new LightningStrikeAbility())
            .ability(new ConditionalBonusAbility("skyfall", ConditionalBonusAbility.Condition.AIRBORNE_TARGET, 5.0, line("Passive: Skyfall — bonus damage to airborne foes", NamedTextColor.YELLOW)))
            .weapons(WeaponType.SWORD, WeaponType.MACE)
            .build());

    /**
     * Carries both fireproof and legendary, and its 28 armor points are the highest in this
     * registry. The call order of legendary() and ingredient() within the chain does not matter,
     * because each builder method only sets a field.
     */
    public static final BladeMaterial OBSIDIAN = register(BladeMaterial.builder("obsidian", "Obsidian")
            .color(0x3B2A5A).stats(2.5, 0.0, 2600).rarity(ItemRarity.EPIC).fireproof().legendary().ingredient(Material.OBSIDIAN)
            .setBonus("Bulwark (Resistance)", PotionEffectType.RESISTANCE, 0).armorPoints(28)
            .ability(new FortifyShieldAbility())
            .ability(new EffectOnHitAbility("sunder", PotionEffectType.WEAKNESS, 60, 0, line("Passive: Sunder — attacks weaken the target", NamedTextColor.DARK_PURPLE)))
            .weapons(WeaponType.SWORD, WeaponType.GREATSWORD, WeaponType.WARHAMMER, WeaponType.MACE)
            .build());

    /** All registered materials, in registration order. */
    public static List<BladeMaterial> all() {
        // Returns the registry list itself rather than a copy, in declaration order: ECHO first,
        // OBSIDIAN last.
        return ALL;
    }

    /**
     * Looks up a material by its exact, case-sensitive id. For example, "sculk" returns SCULK,
     * while "Sculk" returns null.
     */
    public static BladeMaterial byId(String id) {
        for (BladeMaterial material : ALL) {
            // The call is made on the stored id, and every stored id here is a non-null literal,
            // so a null argument makes equals return false on each entry instead of throwing.
            if (material.id().equals(id)) {
                return material;
            }
        }
        // Reached on any unknown id, so callers must handle a null result.
        return null;
    }
}
