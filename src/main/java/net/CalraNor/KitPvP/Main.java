/*
 * Starts the plugin: onEnable opens config, data, messages and kits through ConfigFile, then wires
 * the kitpvp command, two listener classes, a PlaceholderAPI hook if that plugin is loaded, and an
 * updater. Getters share these with other classes, along with a player list and saved inventories
 * kept per player.
 */
package net.CalraNor.KitPvP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.CalraNor.KitPvP.Commands.KitPvP;
import net.CalraNor.KitPvP.Hooks.PlaceholderAPIHook;
import net.CalraNor.KitPvP.Kits.KitManager;
import net.CalraNor.KitPvP.Listeners.Listeners;
import net.CalraNor.KitPvP.Listeners.PvPListeners;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private ConfigFile config;
	private ConfigFile data;
	private ConfigFile messages;
	private ConfigFile kits;
	private KitManager kitManager;
	private final List<Player> players = new ArrayList<>();
	/**
	 * Each value holds two rows, row 0 the main contents and row 1 the armor, in the order
	 * restoreInventory reads them back.
	 */
	private final Map<Player, ItemStack[][]> inventories = new HashMap<>();

	@Override
	public void onEnable() {
		config = new ConfigFile(this, "config.yml");
		data = new ConfigFile(this, "data.yml");
		messages = new ConfigFile(this, "messages.yml");
		kits = new ConfigFile(this, "kits.yml");
		kitManager = new KitManager();
		getCommand("kitpvp").setExecutor(new KitPvP());
		getServer().getPluginManager().registerEvents(new Listeners(), this);
		getServer().getPluginManager().registerEvents(new PvPListeners(), this);
		if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new PlaceholderAPIHook(this).register();
		}
		new UpdaterV2(this);
	}

	/**
	 * Overrides JavaPlugin's getConfig, so config.yml is read through this ConfigFile, not through
	 * the configuration JavaPlugin keeps itself.
	 */
	public ConfigFile getConfig() {
		return config;
	}

	public ConfigFile getData() {
		return data;
	}

	public ConfigFile getMessages() {
		return messages;
	}

	public ConfigFile getKits() {
		return kits;
	}

	public KitManager getKitManager() {
		return kitManager;
	}

	/**
	 * Callers receive the live list held in this field, so their additions and removals change the
	 * plugin's state.
	 */
	public List<Player> getPlayers() {
		return players;
	}

	public void saveInventory(Player player) {
		inventories.put(player, new ItemStack[][] { player.getInventory().getContents(), player.getInventory().getArmorContents() });
		player.getInventory().clear();
	}

	public void restoreInventory(Player player) {
		// Removing the entry means each save is restored once; with nothing saved for the player,
		// saved is null and the next line throws NullPointerException.
		ItemStack[][] saved = inventories.remove(player);
		player.getInventory().setContents(saved[0]);
		player.getInventory().setArmorContents(saved[1]);
	}
}
