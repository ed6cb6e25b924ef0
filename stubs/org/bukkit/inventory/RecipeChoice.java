// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this(Arrays.asList(choices)); }
        /**
         * An empty list is accepted here; the real MaterialChoice rejects it with an
         * IllegalArgumentException.
         */
        public MaterialChoice(List<Material> choices) { this.choices = List.copyOf(choices); }

        public List<Material> getChoices() { return new ArrayList<>(choices); }

        @Override public boolean test(ItemStack item) { return item != null && choices.contains(item.getType()); }
        @Override public String toString() { return "MaterialChoice" + choices; }
    }

    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices = new ArrayList<>();

        public ExactChoice(ItemStack... choices) { this(Arrays.asList(choices)); }
        /**
         * An empty list is accepted here; the real ExactChoice rejects it too.
         */
        public ExactChoice(List<ItemStack> choices) {
            for (ItemStack s : choices) this.choices.add(s.clone());
        }

        public List<ItemStack> getChoices() {
            List<ItemStack> out = new ArrayList<>();
            for (ItemStack s : choices) out.add(s.clone());
            return out;
        }

        @Override public boolean test(ItemStack item) {
            if (item == null) return false;
            for (ItemStack s : choices) if (item.isSimilar(s)) return true;
            return false;
        }
        @Override public String toString() { return "ExactChoice" + choices; }
    }
}
