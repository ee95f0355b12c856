package org.bukkit;

/** Stand-in for the Bukkit API: the game's formatting codes. */
public enum ChatColor {
	DARK_GREEN('2'), DARK_RED('4'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), LIGHT_PURPLE('d'), UNDERLINE('n'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
