package org.bukkit;

/** Stand-in for the Bukkit API: the menus' items and a few to craft with. */
public enum Material {
	AIR, WOOL, STAINED_GLASS_PANE, STICK, COBBLESTONE, IRON_INGOT, DIAMOND, DIAMOND_SWORD;

	public static Material getMaterial(String name) {
		// An unknown name throws here, unlike Bukkit, which returns null.
		return valueOf(name);
	}
}
