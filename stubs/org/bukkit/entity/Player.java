// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.host.Text;

/** An online player. Chat, action bar and resource pack prompts are kept so the host can read them. */
public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private boolean op, sneaking, online = true;
    private int level;
    private String packUrl;
    private byte[] packHash;
    private Consumer<String> echo = s -> { };

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void updateInventory() { }
    public void playSound(Location location, Sound sound, float volume, float pitch) { }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        echo.accept("[chat] " + message);
    }

    @Override public void sendMessage(Component message) { sendMessage(Text.plain(message)); }

    public void sendActionBar(Component message) {
        actionBars.add(Text.plain(message));
        echo.accept("[action bar] " + Text.plain(message));
    }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean force) {
        packUrl = url;
        packHash = hash;
        echo.accept("[resource pack] " + url);
    }

    // ---- host side ----

    public List<String> getMessages() { return messages; }
    public List<String> getActionBars() { return actionBars; }
    public String getResourcePackUrl() { return packUrl; }
    public byte[] getResourcePackHash() { return packHash; }
    public void setOnline(boolean online) { this.online = online; }
    /** Where chat, action bars and pack prompts are echoed as they arrive (the example prints them). */
    public void setEcho(Consumer<String> echo) { this.echo = echo; }
}
