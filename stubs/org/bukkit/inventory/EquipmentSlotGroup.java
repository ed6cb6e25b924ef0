// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.inventory;

public enum EquipmentSlotGroup { ANY, MAINHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR }
