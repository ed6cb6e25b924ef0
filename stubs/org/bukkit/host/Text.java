// Host side of the server-API stand-in: plain text of Adventure components for logs and tests.
package org.bukkit.host;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

public final class Text {

    private Text() { }

    /** The text of a component and its children, without styling. */
    public static String plain(Component component) {
        StringBuilder sb = new StringBuilder();
        if (component instanceof TextComponent text) sb.append(text.content());
        for (Component child : component.children()) sb.append(plain(child));
        return sb.toString();
    }
}
