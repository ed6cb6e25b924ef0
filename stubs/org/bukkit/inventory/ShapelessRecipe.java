// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    /**
     * The list has no size limit here; the real recipe throws IllegalArgumentException once more
     * than nine ingredients would be added.
     */
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result == null ? null : result.clone();
    }

    public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result == null ? null : result.clone(); }

    public ShapelessRecipe addIngredient(int count, Material material) {
        for (int i = 0; i < count; i++) ingredients.add(new RecipeChoice.MaterialChoice(material));
        return this;
    }

    public ShapelessRecipe addIngredient(Material material) { return addIngredient(1, material); }

    public ShapelessRecipe addIngredient(RecipeChoice choice) {
        ingredients.add(choice);
        return this;
    }

    public List<RecipeChoice> getChoiceList() { return new ArrayList<>(ingredients); }
}
