package net.sylemex.recipe;

import java.util.ArrayList;
import java.util.List;

import net.sylemex.BladePlugin;
import net.sylemex.item.BladeItems;
import net.sylemex.material.ArmorType;
import net.sylemex.material.BladeMaterial;
import net.sylemex.material.BladeMaterials;
import net.sylemex.material.WeaponType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingTransformRecipe;

/**
 * Registers the Blade crafting chain.
 *
 * <ol>
 *   <li><b>Essence crafting</b> (shapeless)
 *       {@code 8× mineral + Super Essence → 1× <material>_essence.}</li>
 *   <li><b>Weapon / armor upgrade</b> (Smithing Table)
 *       {@code Netherite Upgrade template + base item + mineral → Blade item}.
 *       {@link net.sylemex.recipe.SmithingHandler} validates the inputs before
 *       a result is shown.</li>
 *   <li><b>Tier up</b> (Smithing Table)
 *       {@code template + any Blade weapon + Super Essence → same weapon,
 *       upgraded.} The actual result is built by
 *       {@link net.sylemex.recipe.SmithingHandler}.</li>
 * </ol>
 */
public final class BladeRecipes {

    private BladeRecipes() {}

    public static void register(BladePlugin plugin) {
        // Keys are built from material and item ids, so each material, weapon type and armor type
        // needs a distinct id to keep recipe keys unique.
        for (BladeMaterial m : BladeMaterials.all()) {
            registerEssence(plugin, m);
            for (WeaponType t : m.weaponTypes()) {
                registerSmithing(plugin, m, t);
            }
            for (ArmorType a : ArmorType.values()) {
                registerArmor(plugin, m, a);
            }
        }
        // Registered once, after all materials, because a single recipe covers every weapon type.
        registerTierUp(plugin);
    }

    /**
     * One universal recipe: {@code template + base weapon of any weapon type
     * + Super Essence}. The registered result is a placeholder; the real
     * result is set in the smithing prepare handler.
     */
    private static void registerTierUp(BladePlugin plugin) {
        // Collect every base material used by every WeaponType.
        List<Material> bases = new ArrayList<>();
        for (WeaponType t : WeaponType.values()) {
            // Several weapon types can share a base material; duplicates are skipped so the choice
            // lists each material once.
            if (!bases.contains(t.baseMaterial())) bases.add(t.baseMaterial());
        }
        // Arguments: key, result, template, base, addition. Super Essence as the result is only a
        // placeholder; SmithingHandler replaces it or clears it for every tier-up.
        SmithingTransformRecipe r = new SmithingTransformRecipe(
                new NamespacedKey(plugin, "blade_tier_up"),
                BladeItems.get("super_essence"),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(bases),
                new RecipeChoice.ExactChoice(BladeItems.get("super_essence")));
        Bukkit.addRecipe(r);
    }

    /**
     * 8 of the material + Super Essence → 1 Blade essence (shapeless).
     */
    private static void registerEssence(BladePlugin plugin, BladeMaterial m) {
        ItemStack essence = BladeItems.get(m.essenceId());
        ShapelessRecipe r = new ShapelessRecipe(
                new NamespacedKey(plugin, "essence_" + m.id()), essence);
        // Adds eight separate ingredients; with the Super Essence that makes nine, a full 3×3
        // grid.
        r.addIngredient(8, m.ingredient());
        // ExactChoice, so an ordinary item of the same material can't stand in for Super Essence.
        r.addIngredient(new RecipeChoice.ExactChoice(BladeItems.get("super_essence")));
        Bukkit.addRecipe(r);
    }

    /** Smithing transform — Blade weapon upgrade. */
    private static void registerSmithing(BladePlugin plugin, BladeMaterial m, WeaponType t) {
        String itemId = t.itemId(m.id());
        ItemStack result = BladeItems.get(itemId);
        SmithingTransformRecipe r = new SmithingTransformRecipe(
                new NamespacedKey(plugin, "smith_" + itemId),
                result,
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(t.baseMaterial()),
                new RecipeChoice.MaterialChoice(m.ingredient()));
        Bukkit.addRecipe(r);
    }

    /** Smithing transform — Blade armor upgrade (same Upgrade-slot pattern). */
    private static void registerArmor(BladePlugin plugin, BladeMaterial m, ArmorType a) {
        String itemId = a.itemId(m.id());
        ItemStack result = BladeItems.get(itemId);
        SmithingTransformRecipe r = new SmithingTransformRecipe(
                new NamespacedKey(plugin, "smith_" + itemId),
                result,
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(a.baseMaterial()),
                new RecipeChoice.MaterialChoice(m.ingredient()));
        Bukkit.addRecipe(r);
    }
}
