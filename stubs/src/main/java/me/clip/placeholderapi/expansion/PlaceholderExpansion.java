// Stand-in for PlaceholderAPI's PlaceholderExpansion: the members an expansion overrides, and register().
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getPlugin();

	public abstract String getAuthor();

	public abstract String getVersion();

	public abstract String onPlaceholderRequest(Player player, String identifier);

	public boolean register() {
		return PlaceholderAPI.registerExpansion(this);
	}
}
