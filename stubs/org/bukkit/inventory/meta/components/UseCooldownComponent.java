// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.meta.components;

import java.util.Objects;

import org.bukkit.NamespacedKey;

public class UseCooldownComponent {
    private float seconds;
    private NamespacedKey group;

    public UseCooldownComponent() {}

    public UseCooldownComponent(UseCooldownComponent other) {
        this.seconds = other.seconds;
        this.group = other.group;
    }

    /**
     * Any value is kept here; the real component rejects a cooldown that is not above zero.
     */
    public void setCooldownSeconds(float seconds) { this.seconds = seconds; }
    public void setCooldownGroup(NamespacedKey group) { this.group = group; }

    @Override public boolean equals(Object o) {
        return o instanceof UseCooldownComponent c && Float.compare(c.seconds, seconds) == 0 && Objects.equals(c.group, group);
    }
    @Override public int hashCode() { return Objects.hash(seconds, group); }
}
