// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class SmithingTransformRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final RecipeChoice template;
    private final RecipeChoice base;
    private final RecipeChoice addition;

    public SmithingTransformRecipe(NamespacedKey key, ItemStack result, RecipeChoice template,
                                   RecipeChoice base, RecipeChoice addition) {
        this.key = key;
        this.result = result == null ? null : result.clone();
        this.template = template;
        this.base = base;
        this.addition = addition;
    }

    public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result == null ? null : result.clone(); }
    /**
     * The choices come back as stored; the real recipe hands out a clone of each.
     */
    public RecipeChoice getTemplate() { return template; }
    public RecipeChoice getBase() { return base; }
    public RecipeChoice getAddition() { return addition; }
}
