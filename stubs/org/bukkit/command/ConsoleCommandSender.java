// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.host.Text;

/** The server console: prints what it is sent and keeps it. */
public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override public void sendMessage(String message) { messages.add(message); System.out.println(message); }
    @Override public void sendMessage(Component message) { sendMessage(Text.plain(message)); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }

    /** Host side: every message sent so far. */
    public List<String> getMessages() { return messages; }
}
