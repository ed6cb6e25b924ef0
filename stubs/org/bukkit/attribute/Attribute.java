// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH, ATTACK_DAMAGE, ATTACK_SPEED, ENTITY_INTERACTION_RANGE, ARMOR, ARMOR_TOUGHNESS,
    KNOCKBACK_RESISTANCE, MOVEMENT_SPEED, JUMP_STRENGTH, LUCK
}
