// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.meta.components;

import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlot;

/**
 * This is a class here with setters only; the real EquippableComponent is an interface that also
 * has getters.
 */
public class EquippableComponent {
    private EquipmentSlot slot;
    private NamespacedKey model;

    public EquippableComponent() {}

    public EquippableComponent(EquippableComponent other) {
        this.slot = other.slot;
        this.model = other.model;
    }

    public void setSlot(EquipmentSlot slot) { this.slot = slot; }
    public void setModel(NamespacedKey model) { this.model = model; }

    @Override public boolean equals(Object o) {
        return o instanceof EquippableComponent c && c.slot == slot && Objects.equals(c.model, model);
    }
    @Override public int hashCode() { return Objects.hash(slot, model); }
}
