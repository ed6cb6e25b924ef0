// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
