/*
 * Checks that enabling Blade copies config.yml to its data folder, logs its material and item
 * counts, registers 115 recipes and binds the blade command. Disabling must log as its last line.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PluginLifecycleTest extends ServerHarness {

    @Test
    void enablesWithItemsRecipesCommandAndDisables() {
        assertTrue(Files.exists(dir.resolve("Blade/config.yml")));
        assertTrue(server.getLog().contains("[INFO] [Blade] Blade enabled — 15 materials, 130 items."));
        assertEquals(115, server.getRecipes().size());
        assertNotNull(plugin.getCommand("blade").getExecutor());
        server.disablePlugin(plugin);
        assertEquals("[INFO] [Blade] Blade disabled.", server.getLog().get(server.getLog().size() - 1));
    }
}
