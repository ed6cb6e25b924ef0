// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

/** Who runs a command. */
public interface CommandSender {

    void sendMessage(String message);

    void sendMessage(Component message);

    String getName();

    boolean hasPermission(String permission);
}
