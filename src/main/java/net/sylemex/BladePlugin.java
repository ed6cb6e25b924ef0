/*
 * Starts and stops the plugin. On enable it stores a static handle, loads config and item keys,
 * builds items and recipes, and checks loot template coverage. It then registers eight event
 * listeners, starts the set-bonus and resource-pack tasks, and binds the blade command. On disable
 * it stops the resource pack. All content setup runs before any listener is registered, so those
 * listeners never see events before the items exist.
 */
package net.sylemex;

import net.sylemex.combat.AbilityListener;
import net.sylemex.combat.ArmorListener;
import net.sylemex.combat.PlayerLifecycleListener;
import net.sylemex.combat.SetBonus;
import net.sylemex.command.BladeCommand;
import net.sylemex.config.BladeConfig;
import net.sylemex.item.BladeItems;
import net.sylemex.item.ItemKeys;
import net.sylemex.loot.BladeLoot;
import net.sylemex.material.BladeMaterials;
import net.sylemex.pack.ResourcePack;
import net.sylemex.recipe.BladeRecipes;
import net.sylemex.recipe.CurrencyGuard;
import net.sylemex.recipe.EssenceCraftGuard;
import net.sylemex.recipe.ReforgeAnvil;
import net.sylemex.recipe.SmithingHandler;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point for Blade. Wires the content registries, combat listeners, loot hooks,
 * and the command. It contains no combat logic itself.
 */
public final class BladePlugin extends JavaPlugin {

    /**
     * Static handle returned by get(). Code without a plugin reference, such as the decay field's
     * repeating task, reaches the plugin through it.
     */
    private static BladePlugin instance;

    public static BladePlugin get() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first so that anything called during the rest of enable can already use get().
        instance = this;

        BladeConfig.load(this);
        ItemKeys.init(this);

        BladeItems.build();
        BladeRecipes.register(this);
        BladeLoot.verifyTemplateCoverage(getLogger());

        // Combat + loot + crafting listeners.
        getServer().getPluginManager().registerEvents(new AbilityListener(), this);
        getServer().getPluginManager().registerEvents(new ArmorListener(), this);
        getServer().getPluginManager().registerEvents(new BladeLoot(), this);
        getServer().getPluginManager().registerEvents(new SmithingHandler(), this);
        getServer().getPluginManager().registerEvents(new EssenceCraftGuard(), this);
        getServer().getPluginManager().registerEvents(new CurrencyGuard(), this);
        getServer().getPluginManager().registerEvents(new ReforgeAnvil(), this);
        getServer().getPluginManager().registerEvents(new PlayerLifecycleListener(), this);
        SetBonus.start(this);
        ResourcePack.start(this);

        // getCommand returns null when the command is not declared in the plugin descriptor, and
        // the command is then left unbound. One BladeCommand object serves as both executor and
        // tab completer.
        PluginCommand cmd = getCommand("blade");
        if (cmd != null) {
            BladeCommand executor = new BladeCommand();
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        }

        getLogger().info("Blade enabled — " + BladeMaterials.all().size() + " materials, "
                + BladeItems.all().size() + " items.");
    }

    @Override
    public void onDisable() {
        // Pairs with ResourcePack.start in onEnable.
        ResourcePack.stop();
        getLogger().info("Blade disabled.");
    }
}
