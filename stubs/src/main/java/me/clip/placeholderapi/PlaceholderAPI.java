// Stand-in for PlaceholderAPI, a plug-in with its own plugin.yml: sets %<identifier>_<name>% through registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
	private static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		// Always returns true, replacing any same-identifier expansion; the real API can refuse a
		// registration and return false.
		expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			PlaceholderExpansion expansion = expansions.get(matcher.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
