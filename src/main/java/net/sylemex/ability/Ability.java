package net.sylemex.ability;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A combat effect a Blade item can carry. An ability is either <b>passive</b> (fires on hit —
 * override {@link #onHit}) or <b>active</b> (cast with a right-click — override {@link #onUse}).
 *
 * <p>Abilities are driven by data: their damage, chance, duration and cooldown read from
 * {@link net.sylemex.config.BladeConfig}.
 */
public interface Ability {

    /** Stable id — also the config key ({@code abilities.<id>.*}). */
    String id();

    /** True for active (right-click) abilities, false for passive (on-hit). */
    default boolean isActive() {
        // Abilities default to passive; active ones override this and onUse.
        return false;
    }

    /** Per-player cooldown in ticks for active abilities. Defaults come from config. */
    default int cooldownTicks() {
        // Zero means no cooldown. Passive abilities keep it; active ones override it, usually with
        // a config-backed default.
        return 0;
    }

    /** Fire an active ability. Passive abilities ignore this. */
    default void onUse(Player player, ItemStack weapon) {}

    /**
     * React to a melee hit wielding this ability. {@code event} is non-null when the ability is
     * fired inside an in-flight damage event (so a bonus can simply adjust the damage); it may be
     * null for sources that deal their own damage.
     */
    default void onHit(Player attacker, LivingEntity target, ItemStack weapon,
                       EntityDamageByEntityEvent event) {}

    /** Human, colored lore line describing the ability (shown on the item). */
    Component lore();
}
