// Stand-in for the Bukkit API's ChatColor: the colours the plug-in names, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
