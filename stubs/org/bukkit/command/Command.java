// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.command;

/** A named command. */
public abstract class Command {

    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
