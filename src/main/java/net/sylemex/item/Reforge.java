/*
 * Defines a fixed set of rolled item modifiers, each either a list of flat attribute bonuses or an
 * on-hit callback, plus helpers that pick, describe, apply and remove them. roll picks a random
 * constant that fits the item (weapon or armor) and is not the excluded id. apply writes a
 * constant's stats to an ItemMeta as additive attribute modifiers under namespaced keys, and strip
 * later removes every modifier whose key matches that namespace and prefix. Callbacks run only
 * when onHit is called with the attacker, target and damage event, and byId maps the lower-cased
 * ids back to constants.
 */
package net.sylemex.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Reforges — random rolled modifiers.
 *
 * <p>A reforge is either a pure stat roll (small attribute modifiers) or a true
 * on-hit effect proc (flame, vampiric, execute…). Kinds: weapon-only,
 * armor-only, or universal.
 */
public enum Reforge {

    // ===== Weapon attack-speed / power =====
    KEEN (Kind.WEAPON, "Keen",    stat(Attribute.ATTACK_SPEED,    0.3, "attack speed")),
    BRUTAL(Kind.WEAPON,"Brutal",  stat(Attribute.ATTACK_DAMAGE,   2.5, "damage")),
    /**
     * Negative amounts trade one stat for another, and describe prints them without a plus sign:
     * this gives "Savage (+5 damage, -0.4 attack speed)".
     */
    SAVAGE(Kind.WEAPON,"Savage",  stat(Attribute.ATTACK_DAMAGE,   5.0, "damage"),
                                 stat(Attribute.ATTACK_SPEED,   -0.4, "attack speed")),
    SWIFT (Kind.WEAPON,"Swift",   stat(Attribute.ATTACK_SPEED,    0.5, "attack speed"),
                                 stat(Attribute.ATTACK_DAMAGE,  -1.0, "damage")),
    EXTENDED(Kind.WEAPON,"Extended", stat(Attribute.ENTITY_INTERACTION_RANGE, 0.75, "reach")),
    DUELIST(Kind.WEAPON,"Duelist", stat(Attribute.ATTACK_DAMAGE,   1.0, "damage"),
                                 stat(Attribute.ATTACK_SPEED,    0.2, "attack speed")),
    BALANCED(Kind.WEAPON,"Balanced",stat(Attribute.ATTACK_DAMAGE, 1.0, "damage"),
                                 stat(Attribute.ATTACK_SPEED,    0.1, "attack speed"),
                                 stat(Attribute.ENTITY_INTERACTION_RANGE, 0.25, "reach")),

    // ===== Weapon on-hit procs =====
    FLAMING(Kind.WEAPON, "Flaming",     "ignites targets", (attacker,target,event) -> target.setFireTicks(Math.max(target.getFireTicks(), 60))),
    /**
     * Potion durations are in ticks and amplifiers are zero-based, so 60 with amplifier 1 is three
     * seconds of Poison II at 20 ticks per second; the three trues make the effect ambient, with
     * particles and an icon.
     */
    VENOMOUS(Kind.WEAPON,"Venomous",    "poisons targets",  (attacker,target,event) -> target.addPotionEffect(new PotionEffect(PotionEffectType.POISON,60,1, true,true,true))),
    CRIPPLING(Kind.WEAPON,"Crippling",  "slows targets",    (attacker,target,event) -> target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS,40,1,true,true,true))),
    WITHERING(Kind.WEAPON,"Withering",  "withers targets",  (attacker,target,event) -> target.addPotionEffect(new PotionEffect(PotionEffectType.WITHER,60,0,true,true,true))),
    EXECUTIONER(Kind.WEAPON,"Executioner","+3 damage to badly wounded targets",
        (attacker,target,event) -> {
            // Falls back to 20 when the target has no max-health attribute; with max 20 the extra
            // 3 damage applies at 6 health or less, since the test is at or below 30%.
            double m = target.getAttribute(Attribute.MAX_HEALTH) != null ? target.getAttribute(Attribute.MAX_HEALTH).getValue() : 20;
            if (target.getHealth() <= m * 0.3) event.setDamage(event.getDamage() + 3);
        }),
    VAMPIRIC(Kind.WEAPON,"Vampiric","heal 10% of damage dealt",
        (attacker, target, event) -> {
            double maxH = attacker.getAttribute(Attribute.MAX_HEALTH).getValue();
            // The heal is a tenth of the final, post-reduction damage, capped at 3: 12 final
            // damage heals 1.2, while 40 heals 3, not 4.
            double heal = Math.min(event.getFinalDamage() * 0.10, 3);
            // Clamped so the heal never lifts the attacker above its max health.
            attacker.setHealth(Math.min(maxH, attacker.getHealth() + heal));
        }),

    // ===== Armor =====
    WARDED(Kind.ARMOR, "Warded", stat(Attribute.ARMOR, 2.0, "armor")),
    FORTIFIED(Kind.ARMOR,"Fortified",  stat(Attribute.ARMOR, 1.0, "armor"),
                                      stat(Attribute.ARMOR_TOUGHNESS, 1.5, "toughness")),
    STALWART(Kind.ARMOR,"Stalwart",    stat(Attribute.ARMOR_TOUGHNESS, 2.5, "toughness")),
    TITANIC(Kind.ARMOR, "Titanic",     stat(Attribute.MAX_HEALTH, 4.0, "max health")),
    COLOSSAL(Kind.ARMOR,"Colossal",    stat(Attribute.MAX_HEALTH, 6.0, "max health"),
                                      stat(Attribute.MOVEMENT_SPEED, -0.008, "speed")),
    NIMBLE(Kind.ARMOR,  "Nimble",      stat(Attribute.MOVEMENT_SPEED, 0.015, "speed")),
    STEADFAST(Kind.ARMOR,"Steadfast",  stat(Attribute.KNOCKBACK_RESISTANCE, 0.2, "knockback resist")),
    JUGGERNAUT(Kind.ARMOR,"Juggernaut", stat(Attribute.KNOCKBACK_RESISTANCE, 0.3, "knockback resist"),
                                       stat(Attribute.MOVEMENT_SPEED, -0.01, "speed")),
    ENDURING(Kind.ARMOR,"Enduring",    stat(Attribute.MAX_HEALTH, 2.0, "max health"),
                                       stat(Attribute.ARMOR, 1.0, "armor")),

    // ===== Jump / vertical mobility =====
    SPRINGY(Kind.ARMOR,"Springy",      stat(Attribute.JUMP_STRENGTH, 0.1, "jump strength")),

    // ===== Universal =====
    VITAL(Kind.ANY,     "Vital",      stat(Attribute.MAX_HEALTH, 3.0, "max health")),
    FLEET(Kind.ANY,     "Fleet",      stat(Attribute.MOVEMENT_SPEED, 0.012, "speed")),
    LUCKY(Kind.ANY,     "Lucky",      stat(Attribute.LUCK, 2.0, "luck")),

    // Multi-stat universal rolls.
    BLESSED(Kind.ANY,   "Blessed",    stat(Attribute.MAX_HEALTH, 1.5, "max health"),
                                      stat(Attribute.ARMOR, 0.5, "armor")),
    HEARTY(Kind.ANY,    "Hearty",     stat(Attribute.MAX_HEALTH, 2.0, "max health"),
                                      stat(Attribute.ARMOR_TOUGHNESS, 0.5, "toughness")),
    GRAND(Kind.ANY,     "Grand",      stat(Attribute.MAX_HEALTH, 1.0, "max health"),
                                      stat(Attribute.ARMOR, 0.5, "armor"),
                                      stat(Attribute.ARMOR_TOUGHNESS, 0.5, "toughness")),
    ARCANE(Kind.ANY,    "Arcane",     stat(Attribute.LUCK, 1.0, "luck"),
                                      stat(Attribute.MOVEMENT_SPEED, 0.005, "speed"));

    /**
     * ANY constants are accepted for both weapons and armor by fits and roll.
     */
    public enum Kind { WEAPON, ARMOR, ANY }

    /** on-hit proc callback. */
    @FunctionalInterface public interface OnHit {
        /**
         * Invoked only through onHit, with the damage event still open so a callback may change
         * its damage.
         */
        void hit(Player attacker, LivingEntity target, EntityDamageByEntityEvent event);
    }

    private final Kind        kind;
    private final String      display;
    private final List<Stat>  stats;   // stat-only reforges
    /**
     * Null for stat-only constants, which use the shorter constructor.
     */
    private final String      procDescription;
    private final OnHit       proc;

    private record Stat(Attribute attribute, double amount, String label) {}

    private static Stat stat(Attribute attribute, double amount, String label) { return new Stat(attribute, amount, label); }

    /**
     * Stat-only constructor; it leaves procDescription and proc null.
     */
    Reforge(Kind kind, String display, Stat... stats) { this(kind, display, null, null, stats); }
    /**
     * On-hit constants pass no stats, so their stats list is empty, and describe relies on that to
     * show procDescription instead.
     */
    Reforge(Kind kind, String display, String procDescription, OnHit proc, Stat... stats) {
        this.kind = kind;
        this.display = display;
        this.procDescription = procDescription;
        this.proc = proc;
        // List.of makes an unmodifiable list from the varargs array.
        this.stats = List.of(stats);
    }

    /**
     * The lower-cased constant name, such as "executioner"; byId, roll's exclude check and the
     * modifier keys in apply all use this form.
     */
    public String id() { return name().toLowerCase(); }
    public Kind kind() { return kind; }
    /**
     * With armor true, ARMOR and ANY constants fit; with false, WEAPON and ANY ones do.
     */
    public boolean fits(boolean armor) {
        return kind == Kind.ANY || (armor ? kind == Kind.ARMOR : kind == Kind.WEAPON);
    }

    /** short lore description of the roll for lore lines. */
    public String describe() {
        // Proc constants have no stats, which gives for example "Flaming (ignites targets)".
        if (stats.isEmpty()) return display + " (" + procDescription + ")";
        List<String> parts = new ArrayList<>();
        // Each stat becomes a signed amount plus label, so BALANCED describes as "Balanced (+1
        // damage, +0.1 attack speed, +0.25 reach)".
        for (Stat s : stats) parts.add((s.amount >= 0 ? "+" : "") + trim(s.amount) + " " + s.label);
        return display + " (" + String.join(", ", parts) + ")";
    }

    public void onHit(Player attacker, LivingEntity target, EntityDamageByEntityEvent event) {
        // Stat-only constants have no proc, so for them this does nothing.
        if (proc != null) proc.hit(attacker, target, event);
    }

    /** apply the stat modifiers to an ItemMeta. */
    public void apply(ItemMeta meta, boolean armor) {
        // Armor bonuses count in any armor slot, while weapon bonuses count only while the item is
        // held in the main hand.
        EquipmentSlotGroup slot = armor ? EquipmentSlotGroup.ARMOR : EquipmentSlotGroup.MAINHAND;
        // The server counts one modifier per key across everything worn, so the piece (helmet,
        // sword...) goes into the key; reforgeable items without a stored type are swords.
        String piece = meta.getPersistentDataContainer().getOrDefault(ItemKeys.TYPE, PersistentDataType.STRING, "sword");
        // Counts up across this constant's stats, so BALANCED gets suffixes 0, 1 and 2.
        int i = 0;
        for (Stat s : stats) {
            // Keys take the form blade:reforge_<id>_<piece>_<index>, and the index keeps each stat's
            // key distinct. strip() matches on this namespace and prefix, so all three must stay in
            // step.
            meta.addAttributeModifier(s.attribute,
                new AttributeModifier(new NamespacedKey("blade", "reforge_" + id() + "_" + piece + "_" + (i++)),
                    s.amount, AttributeModifier.Operation.ADD_NUMBER, slot));
        }
    }

    /** remove our reforge modifiers. */
    public static void strip(ItemMeta meta) {
        // Null when the meta carries no attribute modifiers at all, in which case there is nothing
        // to remove.
        Multimap<Attribute, AttributeModifier> all = meta.getAttributeModifiers();
        if (all == null) return;
        // Iterates over a copy of the entries so that removing modifiers does not change the
        // collection being looped over.
        for (Map.Entry<Attribute, AttributeModifier> e : new ArrayList<>(all.entries())) {
            // Only modifiers in the blade namespace whose key starts with reforge_ are removed;
            // vanilla and other modifiers stay on the item.
            if (e.getValue().getKey().getNamespace().equals("blade")
                    && e.getValue().getKey().getKey().startsWith("reforge_")) {
                meta.removeAttributeModifier(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Passing the item's current reforge id guarantees a different result; a null exclude removes
     * nothing, because equals(null) is false.
     */
    public static Reforge roll(boolean armor, String exclude) {
        List<Reforge> pool = new ArrayList<>();
        for (Reforge r : values()) if (r.fits(armor) && !r.id().equals(exclude)) pool.add(r);
        // Every fitting candidate has the same chance of being chosen.
        return pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
    }

    /**
     * Matches the kind exactly, so unlike fits, ofKind(WEAPON) leaves out the ANY constants.
     */
    public static List<Reforge> ofKind(Kind k) { List<Reforge> r = new ArrayList<>(); for (Reforge x : values()) if (x.kind == k) r.add(x); return r; }

    public static Reforge byId(String id) {
        if (id == null) return null;
        // Matching is exact and case-sensitive against the lower-cased ids; a null or unknown id
        // gives null.
        for (Reforge r : values()) if (r.id().equals(id)) return r;
        return null;
    }

    /**
     * Whole numbers print without a decimal part, so 2.0 becomes "2" while 0.015 stays "0.015".
     */
    private static String trim(double d) { return d == Math.floor(d) ? String.valueOf((int) d) : String.valueOf(d); }
}
