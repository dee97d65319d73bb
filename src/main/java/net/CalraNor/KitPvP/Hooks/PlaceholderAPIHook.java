/*
 * Exposes a player's stored deaths, kills and levels to PlaceholderAPI as %kitpvp_deaths%,
 * %kitpvp_kills% and %kitpvp_levels%, reading each value from the plugin's data store under the
 * player's UUID on every request.
 */
package net.CalraNor.KitPvP.Hooks;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.CalraNor.KitPvP.Main;

import org.bukkit.entity.Player;

public class PlaceholderAPIHook extends PlaceholderExpansion {

	private Main plugin;

	public PlaceholderAPIHook(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public String getIdentifier() {
		// Placeholder: %kitpvp_*%
		return "kitpvp";
	}

	@Override
	public String getPlugin() {
		return "KitPvP";
	}

	@Override
	public String getAuthor() {
		// Plugin Developer
		return "PluginAuthor";
	}

	@Override
	public String getVersion() {
		// Plugin Version
		return plugin.getDescription().getVersion();
	}

	@Override
	public String onPlaceholderRequest(Player player, String identifier) {
		
		// With no player there is no UUID to look up, so the literal text "null" is returned
		// instead.
		if (player == null) {
			return "null";
		} 
		
		
		// Identifiers match ignoring case, and each one reads "<uuid>.<stat>" from the data store,
		// the same keys that PvPListeners writes.
		if (identifier.equalsIgnoreCase("deaths")) {
			int deaths = plugin.getData()
					.getInt(player.getUniqueId().toString() + ".deaths");
			
			return String.valueOf(deaths);
		}
		
		if (identifier.equalsIgnoreCase("kills")) {
			int kills = plugin.getData()
					.getInt(player.getUniqueId().toString() + ".kills");
			
			return String.valueOf(kills);

		}
		
		if (identifier.equalsIgnoreCase("levels")) {
			int levels = plugin.getData()
					.getInt(player.getUniqueId().toString() + ".levels");
			
			return String.valueOf(levels);

		}


		// Any other identifier gets null.
		return null;
	}

}
