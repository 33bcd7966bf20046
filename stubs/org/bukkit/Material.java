// Stand-in for the Bukkit API's Material: a few of the game's item types.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, GRAVEL, OAK_LOG, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, REDSTONE, WHEAT, BREAD
}
