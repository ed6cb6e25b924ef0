package net.sylemex.recipe;

import net.sylemex.item.BladeItems;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

/**
 * Validates Blade-specific smithing transforms.
 *
 * <ul>
 *   <li><b>Tier up</b> ({@code template + Blade weapon + Super Essence}):
 *       only when the template's material matches the weapon's material.</li>
 *   <li><b>Upgrade</b> (result is a Blade item): rejected for Blade bases,
 *       and unless the template and the essence share the same material.</li>
 *   <li><b>Anything else</b> that has a result but involves a Blade item is
 *       rejected.</li>
 * </ul>
 */
public final class SmithingHandler implements Listener {

    @EventHandler
    public void onPrepare(PrepareSmithingEvent event) {
        SmithingInventory inv = event.getInventory();
        ItemStack template = inv.getInputTemplate();
        ItemStack base     = inv.getInputEquipment();
        ItemStack addition = inv.getInputMineral();

        // Determine whether the base is a Blade weapon — gates tier-up.
        String baseId = BladeItems.idOf(base);
        // A non-null weapon material marks the base as a Blade weapon; any other Blade item is not
        // one.
        boolean baseIsBladeWeapon = baseId != null
                && BladeItems.weaponMaterial(baseId) != null;

        // 1) Tier-up: Blade weapon + Super Essence + the <material>_upgrade_template
        //    matching the weapon's material → upgraded weapon.
        if ("super_essence".equals(BladeItems.idOf(addition))) {
            // Super Essence in the addition slot is always treated as a tier-up attempt and never
            // reaches the checks below.
            String matFromTpl = materialFrom(
                    BladeItems.idOf(template), "_upgrade_template");
            if (baseIsBladeWeapon
                    && matFromTpl != null
                    && matFromTpl.equals(BladeItems.weaponMaterial(baseId).id())) {
                event.setResult(BladeItems.upgradeTier(base));
            } else {
                event.setResult(null);
            }
            return;
        }

        // 2) Upgrade into a Blade item: <material>_upgrade_template + base + <material>_essence.
        if (event.getResult() != null && BladeItems.idOf(event.getResult()) != null) {
            if (baseId == null) {
                // Template and essence must both be present and of the same material.
                String tplHint  = materialFrom(BladeItems.idOf(template), "_upgrade_template");
                String addHint  = materialFrom(BladeItems.idOf(addition), "_essence");
                // Example: iron template with iron essence passes; iron template with gold
                // essence, or a plain mineral, clears the result.
                if (tplHint == null || addHint == null || !tplHint.equals(addHint)) {
                    event.setResult(null);
                }
            } else {
                // A Blade item can't be used as the base of an upgrade.
                event.setResult(null);
            }
            return;
        }

        // 3) Reject any non-matching mix outright (essence as a template, etc.).
        if (event.getResult() != null && (BladeItems.idOf(template) != null
                || BladeItems.idOf(addition) != null || baseId != null)) {
            event.setResult(null);
        }
    }

    /** Pull a material id from an item id like {@code iron_essence} or {@code iron_upgrade_template}. */
    private static String materialFrom(String id, String suffix) {
        if (id == null || !id.endsWith(suffix)) return null;
        // Example: "iron_essence" with suffix "_essence" gives "iron".
        return id.substring(0, id.length() - suffix.length());
    }
}
