/*
 * Checks the Spigot update endpoint for this resource on a repeating asynchronous task and reports
 * how the running version compares. One constructor logs the result to the plugin's console
 * logger; the other sends it as chat to one player and adds a clickable link when a new stable
 * version exists. Each run takes the first line of the response as the online version and compares
 * it with the version in the plugin description. A failed request ends only that run, and the next
 * period tries again.
 */
package net.CalraNor.KitPvP;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdaterV2 {

	public UpdaterV2(final JavaPlugin plugin) {
		// First check after 20 ticks, then every 72000 ticks, which is one hour at the normal 20
		// ticks per second; running off the main thread keeps the HTTP call from stalling the
		// server.
		plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			private final String BASE_URL = "https://api.spigotmc.org/legacy/update.php?resource=30246";

			public void run() {
				String localVersion = plugin.getDescription().getVersion();
				plugin.getLogger().info("Checking for Updates ... ");
				String onlineVersion;
				try {
					HttpsURLConnection con = (HttpsURLConnection) new URL(this.BASE_URL).openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("GET");
					// Only the first line of the body is read; an empty body gives null, which no
					// local version equals.
					onlineVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
				} catch (Exception ex) {
					// Any exception, from a failed connection to a read error, ends this run with
					// these warnings.
					plugin.getLogger().warning("Failed to check for an update on spigot.");
					plugin.getLogger().warning("Either spigot or you are offline or are slow to respond.");
					return;
				}
				// Exact, case-sensitive match with no ordering of versions, so any mismatch that
				// is not a beta build is reported as a newer stable release.
				if (localVersion.equals(onlineVersion)) {
					plugin.getLogger().info("You are running the newest stable build.");
					plugin.getLogger().info("Your version is newer than the last stable build.");
				}
				else if ((localVersion.contains("Beta")) || (localVersion.contains("B"))) {
					// Reached when the local version contains "B", which also covers "Beta"; such
					// builds get an informational note instead of the update warning.
					plugin.getLogger().info("Stable Version: " + onlineVersion + ". You are running beta version: " + localVersion);
					plugin.getLogger().info("If you are experiencing issues please fall back to last stable build.");
				} else {
					plugin.getLogger().warning("New stable version availiable!");
					plugin.getLogger().warning("Stable Version: " + onlineVersion + ". You are running version: " + localVersion);
					plugin.getLogger().warning("Update at: https://www.spigotmc.org/resources/30246/");
				}
			}
		}, 20L, 72000L);
	}

	/**
	 * Runs the same check for one player, starting at once and repeating every 72000 ticks, with
	 * every result sent to that player as chat.
	 */
	public UpdaterV2(final Player p)
	{
		// The Main plugin instance owns the task, because this constructor gets no plugin
		// argument.
		Bukkit.getServer().getScheduler().runTaskTimerAsynchronously(Main.getPlugin(Main.class), new Runnable() {
			private final String BASE_URL = "https://api.spigotmc.org/legacy/update.php?resource=30246";

			@Override
			public void run() {
				String localVersion = Main.getPlugin(Main.class).getDescription().getVersion();
				Utils.sendMessage(p, Utils.color("&aChecking for Updates ... "));
				String onlineVersion;
				try {
					HttpsURLConnection con = (HttpsURLConnection) new URL(this.BASE_URL).openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("GET");
					onlineVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
				} catch (Exception ex) {
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &cFailed to check for an update on spigot."));
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &cEither spigot or you are offline or are slow to respond."));
					return;
				}
				if (localVersion.equals(onlineVersion)) {
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &6You are running the newest stable build."));
					Utils.sendMessage(p, Utils.color("&aYour version is the last stable build."));
				}
				else if ((localVersion.contains("Beta")) || (localVersion.contains("B")))
				{
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &6Stable Version: &c" + onlineVersion + ". &6You are running beta version: &c" + localVersion));
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &cIf you are experiencing issues please fall back to last stable build."));
				}
				else {
					
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &6New stable version availiable!"));
					Utils.sendMessage(p, Utils.color("&e&lUpdater &8» &6Stable Version: &c" + onlineVersion + ". &6You are running version: &c" + localVersion));
					// Clickable chat component sent through the Spigot API: clicking opens the
					// resource page and hovering shows "Update Now".
					TextComponent message = new TextComponent("Click me");
					message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/30246/"));
					message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Update Now").create()));
					p.spigot().sendMessage(message);
				}
			}
		}, 0L, 72000L);
	}
}
