// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event;

/** Something that happened on the server, handed to the listeners. */
public abstract class Event {

    /** Allow, deny or leave to the default an action an event is about. */
    public enum Result { DENY, DEFAULT }
}
