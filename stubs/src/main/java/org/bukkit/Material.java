// Stand-in for the Bukkit API's Material: the item types the plug-in, its tests and the console use.
package org.bukkit;

public enum Material {
	AIR, BOWL, COMPASS, MUSHROOM_SOUP, DIAMOND_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS
}
