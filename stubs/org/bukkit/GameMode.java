// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }
