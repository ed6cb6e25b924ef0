// Stand-in for the server API (Paper 1.21.4) and for the server that hosts the plug-in.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: one world, the online players, the recipes, the scheduler and the event bus. The
 * members after "host side" do what the game and its clients would do (load the plug-in, tick,
 * join, click, craft, smith, fill a chest) and are not part of the plug-in API.
 */
public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World("world");
    private int currentTick;

    /** Starts a server whose plug-ins keep their data under {@code pluginsFolder}; it becomes Bukkit's server. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public int getCurrentTick() { return currentTick; }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public String getIp() { return ""; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public Player getPlayerExact(String name) {
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

    /** Runs a command line (a leading / is optional) for the sender; false when no plug-in declares it. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        PluginCommand cmd = command(words[0]);
        if (cmd == null || cmd.getExecutor() == null) return false;
        if (cmd.getPermission() != null && !sender.hasPermission(cmd.getPermission())) {
            sender.sendMessage(Component.text("I'm sorry, but you do not have permission to perform this command.",
                    NamedTextColor.RED));
            return true;
        }
        if (!cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length))
                && cmd.getUsage() != null) {
            sender.sendMessage(cmd.getUsage());
        }
        return true;
    }

    // ---- host side ----

    public World getWorld() { return world; }
    public List<String> getLog() { return log; }
    public List<Recipe> getRecipes() { return recipes; }

    /** Reads plugin.yml from the class path, creates the class its main names and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, description, new File(pluginsFolder, name), logger(name));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
        plugins.remove(plugin);
    }

    /** Advances the server by {@code ticks} ticks, running the tasks that fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.runDue(++currentTick);
    }

    /** A player joins at the world's spawn (0.5, 65, 0.5, over the floor the host lays). */
    public Player join(Player player) {
        player.teleport(new Location(world, 0.5, 65, 0.5));
        player.setOnline(true);
        players.put(player.getName(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        player.setOnline(false);
        world.removeEntity(player);
    }

    /** A right click with the main hand, at a block or (null) at the air. */
    public PlayerInteractEvent rightClick(Player player, Block clicked) {
        PlayerInteractEvent event = new PlayerInteractEvent(player,
                clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItemInMainHand(), clicked, EquipmentSlot.HAND);
        pluginManager.callEvent(event);
        return event;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand cmd = command(words[0]);
        if (cmd == null || cmd.getTabCompleter() == null) return List.of();
        return cmd.getTabCompleter().onTabComplete(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Puts up to nine stacks in a crafting grid: the first shapeless recipe they match sets the result. */
    public CraftingInventory craft(ItemStack... grid) {
        CraftingInventory inv = new CraftingInventory();
        inv.setMatrix(Arrays.copyOf(grid, 9));
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack s : grid) if (s != null && s.getType() != Material.AIR) items.add(s);
        for (Recipe r : recipes) {
            if (r instanceof ShapelessRecipe shapeless && matches(new ArrayList<>(shapeless.getChoiceList()), items)) {
                inv.setResult(r.getResult());
                break;
            }
        }
        pluginManager.callEvent(new PrepareItemCraftEvent(inv));
        return inv;
    }

    /** True when each item takes a different choice and none is left over. */
    private static boolean matches(List<RecipeChoice> choices, List<ItemStack> items) {
        if (items.isEmpty()) return choices.isEmpty();
        ItemStack first = items.get(0);
        for (int i = 0; i < choices.size(); i++) {
            if (!choices.get(i).test(first)) continue;
            List<RecipeChoice> rest = new ArrayList<>(choices);
            rest.remove(i);
            if (matches(rest, items.subList(1, items.size()))) return true;
        }
        return false;
    }

    /** Fills the smithing table: the first transform recipe the three inputs match sets the result. */
    public SmithingInventory smith(ItemStack template, ItemStack base, ItemStack addition) {
        SmithingInventory inv = new SmithingInventory();
        inv.setInputTemplate(template);
        inv.setInputEquipment(base);
        inv.setInputMineral(addition);
        for (Recipe r : recipes) {
            if (r instanceof SmithingTransformRecipe s && s.getTemplate().test(template) && s.getBase().test(base)
                    && s.getAddition().test(addition)) {
                inv.setResult(s.getResult());
                break;
            }
        }
        pluginManager.callEvent(new PrepareSmithingEvent(inv));
        return inv;
    }

    /** Fills an anvil's two input slots; the vanilla anvil has no result of its own here. */
    public AnvilView anvil(ItemStack first, ItemStack second) {
        AnvilInventory inv = new AnvilInventory();
        inv.setFirstItem(first);
        inv.setSecondItem(second);
        AnvilView view = new AnvilView(inv);
        pluginManager.callEvent(new PrepareAnvilEvent(view));
        return view;
    }

    /** The player clicks the anvil's result slot (raw slot 2), with shift or not. */
    public InventoryClickEvent takeAnvilResult(Player player, AnvilView view, boolean shift) {
        InventoryClickEvent event = new InventoryClickEvent(player, view.getTopInventory(), 2, shift);
        pluginManager.callEvent(event);
        return event;
    }

    /** A container is filled from the loot table with this key; returns the loot after the listeners. */
    public List<ItemStack> fillChest(String lootTable) {
        NamespacedKey key = new NamespacedKey(lootTable.split(":")[0], lootTable.split(":")[1]);
        LootGenerateEvent event = new LootGenerateEvent(world, () -> key, new ArrayList<>());
        pluginManager.callEvent(event);
        return event.getLoot();
    }

    private PluginCommand command(String name) {
        for (JavaPlugin p : plugins) if (p.getCommand(name) != null) return p.getCommand(name);
        return null;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getLogger("server." + name);
        logger.setUseParentHandlers(false);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String line = "[" + r.getLevel() + "] [" + name + "] " + r.getMessage();
                log.add(line);
                System.out.println(line);
            }

            @Override public void flush() { }
            @Override public void close() { }
        });
        return logger;
    }
}
