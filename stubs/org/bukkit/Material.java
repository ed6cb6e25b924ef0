// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

public enum Material {
    AIR, STONE(true), DIRT(true), OBSIDIAN(true), WATER(false, true, false), CHEST(true, false, true),
    // Items and item-like blocks.
    ECHO_SHARD, BLAZE_ROD, ENDER_PEARL, NETHERITE_INGOT, DIAMOND, EMERALD, QUARTZ, COPPER_INGOT,
    AMETHYST_SHARD, PRISMARINE_SHARD, SCULK_CATALYST(true), BLUE_ICE(true), SOUL_SAND(true),
    LIGHTNING_ROD(true), IRON_INGOT, STICK, NETHERITE_UPGRADE_SMITHING_TEMPLATE, NETHER_STAR,
    WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD, IRON_AXE, STONE_AXE,
    MACE, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, BREAD;

    private final boolean solid;
    private final boolean liquid;
    private final boolean interactable;

    Material() { this(false, false, false); }
    Material(boolean solid) { this(solid, false, false); }
    Material(boolean solid, boolean liquid, boolean interactable) {
        this.solid = solid;
        this.liquid = liquid;
        this.interactable = interactable;
    }

    public boolean isSolid() { return solid; }
    public boolean isLiquid() { return liquid; } // not in the real Material; the Block stand-in uses it
    public boolean isInteractable() { return interactable; }
}
