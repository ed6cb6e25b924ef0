// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.attribute;

import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public class AttributeModifier {
    /**
     * Only ADD_NUMBER exists in this stub; Bukkit's Operation also has ADD_SCALAR and
     * MULTIPLY_SCALAR_1.
     */
    public enum Operation { ADD_NUMBER }

    private final NamespacedKey key;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlotGroup slot;

    public AttributeModifier(NamespacedKey key, double amount, Operation operation, EquipmentSlotGroup slot) {
        this.key = Objects.requireNonNull(key, "key");
        this.amount = amount;
        this.operation = Objects.requireNonNull(operation, "operation");
        this.slot = Objects.requireNonNull(slot, "slot");
    }

    public NamespacedKey getKey() { return key; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }
    public EquipmentSlotGroup getSlotGroup() { return slot; }

    @Override public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.key.equals(key) && Double.compare(m.amount, amount) == 0
                && m.operation == operation && m.slot == slot;
    }
    @Override public int hashCode() { return Objects.hash(key, amount, operation, slot); }
    @Override public String toString() {
        return "AttributeModifier[" + key + ", " + amount + ", " + operation + ", " + slot + "]";
    }
}
