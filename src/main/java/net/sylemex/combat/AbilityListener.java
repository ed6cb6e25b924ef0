package net.sylemex.combat;

import net.sylemex.ability.Ability;
import net.sylemex.config.BladeConfig;
import net.sylemex.item.BladeItems;
import net.sylemex.item.Reforge;
import net.sylemex.material.BladeMaterial;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** Combat core: ability activation (casts) + passive application + progression XP on hit. */
public final class AbilityListener implements Listener {

    // ---- activation ----

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The interact event fires once for each hand. Keeping only the main hand stops one click
        // from casting twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        String id = BladeItems.idOf(item);
        if (id == null) return;

        BladeMaterial material = BladeItems.weaponMaterial(id);
        if (material == null) return;

        // Show the remaining cooldown on the action bar instead of swallowing the click silently.
        Key cdKey = cooldownKey(id);
        // The cooldown check comes before the interactable-block check, so the cooldown message
        // also shows when clicking a chest or door.
        int remaining = player.getCooldown(cdKey);
        if (remaining > 0) {
            // Remaining ticks become seconds with one decimal. For example, 30 ticks shows as
            // "1.5s".
            player.sendActionBar(Component
                .text("On cooldown — " + String.format("%.1fs", remaining / 20.0))
                .color(NamedTextColor.GRAY));
            return;
        }

        // Don't trigger the ability when simply opening a chest/door, unless sneaking.
        if (action == Action.RIGHT_CLICK_BLOCK) {
            var block = event.getClickedBlock();
            if (block != null && block.getType().isInteractable() && !player.isSneaking()) return;
        }

        material.activeAbility().ifPresent(ability -> {
            // Each ability can be switched off by its own id in the config; it is enabled by
            // default.
            if (!BladeConfig.b("abilities." + ability.id() + ".enabled", true)) return;

            // The active power stays locked until the material allows it at the weapon's tier.
            int tier = WeaponProgress.tier(item);
            if (!material.activeUnlocked(tier, BladeConfig.i("tiers.max", 5))) {
                player.sendActionBar(Component
                    .text("Ability locked — reach max tier to unlock", NamedTextColor.RED));
                return;
            }

            // The cast happens before the cooldown is set. A disabled or locked ability returns
            // earlier and sets no cooldown.
            ability.onUse(player, item);

            // Cooldown scaling: base × set bonus × weapon progress.
            int base = ability.cooldownTicks();
            // Worked example with base 100 and the full set: 100 becomes 70. A progress factor of
            // 0.8 gives 56, which stays above the floor of 30. A factor of 0.3 gives 21, which is
            // raised to 30. Each step truncates to whole ticks.
            int cd = base;
            if (SetBonus.hasSet(player, material.id())) {
                cd = (int) (cd * 0.70); // full gear set: -30% ability cooldowns
            }
            // Never below 30% of base.
            cd = (int) (cd * WeaponProgress.cooldownFactor(item));
            cd = Math.max(cd, (int) (base * 0.30));
            // A base of 0 produces 0, so no cooldown is set at all.
            if (cd > 0) player.setCooldown(cdKey, cd);

            castFeedback(player, material, prettify(ability.id()));
            WeaponProgress.gainXp(player, item, BladeConfig.i("weapon-xp.per-cast", 3));
            // The click is cancelled only after a successful cast, so the item's normal
            // right-click use does not also run.
            event.setCancelled(true);
        });
    }

    private void castFeedback(Player player, BladeMaterial material, String abilityName) {
        player.sendActionBar(Component.text("✦ " + abilityName).color(TextColor.color(material.color())));
        int rgb = material.color();
        BladeFX.burst(player.getWorld(), player.getLocation().add(0, 1, 0), rgb, 22, 0.45);
        BladeFX.ring(player.getWorld(), player.getLocation(), 1.5, rgb, 24);
    }

    /**
     * Turns "void_strike" into "Void Strike". Empty parts from doubled or edge underscores are
     * skipped.
     */
    private static String prettify(String id) {
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("_")) {
            if (part.isEmpty()) continue;
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
        }
        return sb.toString().trim();
    }

    private static Key cooldownKey(String weaponId) {
        // The cooldown is keyed by weapon id. Every item with the same id shares one cooldown, and
        // different weapons run independently.
        return Key.key("blade", weaponId);
    }

    // ---- passives + progression ----

    @EventHandler(ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent event) {
        // Ignore damage dealt through BladeDamage, otherwise procs cascade into each other.
        if (BladeDamage.isSelfInflicted()) return;
        // Thorns hits are not melee hits: no passives or weapon XP.
        if (event.getCause() == EntityDamageEvent.DamageCause.THORNS) return;
        // Only direct player hits count. A projectile's damager is the projectile itself, so
        // ranged hits get no passives or XP.
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity target)) return;

        ItemStack weapon = player.getInventory().getItemInMainHand();
        String id = BladeItems.idOf(weapon);
        if (id == null) {
            // Vanilla swords: small configurable damage nerf.
            if (weapon.getType().name().endsWith("_SWORD")) {
                // The default 0.85 turns a 7.0 hit into 5.95.
                event.setDamage(event.getDamage() * BladeConfig.d("vanilla-swords.damage-multiplier", 0.85));
                // reforges still hook in for vanilla swords; progression does not
                Reforge vanillaReforge = Reforge.byId(WeaponProgress.reforgeId(weapon));
                if (vanillaReforge != null) vanillaReforge.onHit(player, target, event);
            }
            return;
        }

        BladeMaterial material = BladeItems.weaponMaterial(id);
        if (material == null) return;

        // Apply every passive the material carries.
        if (material.hasPassives()) {
            for (Ability passive : material.passives()) {
                // Passives receive the live event, so they can change this hit's damage before the
                // flat bonus and the kill check.
                passive.onHit(player, target, weapon, event);
            }
        }

        // Reforge bonus passive on top of the material's passives.
        Reforge reforge = Reforge.byId(WeaponProgress.reforgeId(weapon));
        if (reforge != null) reforge.onHit(player, target, event);

        // Flat melee bonus from weapon progress.
        event.setDamage(event.getDamage() + WeaponProgress.meleeBonus(weapon));

        // Progression: XP per landed hit; a kill hit grants a bonus.
        boolean kill = target.getHealth() <= event.getFinalDamage();
        // Kill detection uses the final damage after every change above. With the defaults a
        // killing hit grants 2 + 8 = 10 XP.
        int xp = BladeConfig.i("weapon-xp.per-hit", 2)
               + (kill ? BladeConfig.i("weapon-xp.per-kill", 8) : 0);
        WeaponProgress.gainXp(player, weapon, xp);

        BladeFX.impact(target.getWorld(), target.getLocation().add(0, 1, 0), material.color());
    }
}
