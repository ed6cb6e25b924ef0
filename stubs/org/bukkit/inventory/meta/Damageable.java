// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    void setMaxDamage(Integer maxDamage);
    int getMaxDamage();
    boolean hasMaxDamage();
    int getDamage();
    void setDamage(int damage);
}
