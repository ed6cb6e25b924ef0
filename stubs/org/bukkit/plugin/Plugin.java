// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** A loaded plug-in. */
public interface Plugin {

    String getName();

    File getDataFolder();

    Logger getLogger();
}
