// Stand-in for the Minecraft server's console: starts the stand-in server and plays each input line (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ServerConsole {
	private static Server server;

	public static void main(String[] args) throws Exception {
		server = new Server(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			System.out.println("> " + line);
			try {
				run(line.trim().split("\\s+", 3));
			} catch (Exception e) {
				System.out.println("Could not run the line: " + e);
			}
		}
	}

	private static void run(String[] line) {
		if (line[0].isEmpty()) {
			return;
		}
		if (line[0].equals("wait")) {
			server.tick(Long.parseLong(line[1]));
			return;
		}
		Player player = player(line[0]);
		String action = line.length > 1 ? line[1] : "";
		String rest = line.length > 2 ? line[2] : "";
		String[] words = rest.split(" ");
		if (action.startsWith("/")) {
			Bukkit.dispatchCommand(player, action + " " + rest);
			return;
		}
		switch (action) {
		case "op":
			player.setOp(true);
			break;
		case "perm":
			player.permissions.add(rest);
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(rest)));
			break;
		case "wear":
			ItemStack[] armor = player.getInventory().getArmorContents();
			armor[Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(rest.substring(rest.lastIndexOf('_') + 1))] = new ItemStack(Material.valueOf(rest));
			player.getInventory().setArmorContents(armor);
			break;
		case "tp":
			player.teleport(new Location(Bukkit.getWorld(words[0]), Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
			break;
		case "use":
			server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
			break;
		case "click":
			Inventory open = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
			server.callEvent(new InventoryClickEvent(player, open, Integer.parseInt(words[0]), words[1].equals("right")));
			break;
		case "kill":
			player(rest).killer = player;
			die(player(rest));
			break;
		case "die":
			die(player);
			break;
		case "hurt":
			player.setHealth(player.getHealth() - Double.parseDouble(rest));
			break;
		case "hunger":
			FoodLevelChangeEvent food = new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
			if (called(food)) {
				player.setFoodLevel(food.getFoodLevel());
			}
			break;
		case "regen":
			if (called(new EntityRegainHealthEvent(player, EntityRegainHealthEvent.RegainReason.SATIATED))) {
				player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + 1));
			}
			break;
		case "drop":
			if (called(new PlayerDropItemEvent(player))) {
				// An allowed drop only empties slot 0; a real drop removes the held item and
				// spawns it in the world.
				player.getInventory().setItem(0, null);
			}
			break;
		case "quit":
			server.quit(player);
			break;
		case "show":
			System.out.println(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth() + ", food " + player.getFoodLevel()
					+ ", inventory " + items(player.getInventory()) + ", armor " + Arrays.asList(player.getInventory().getArmorContents())
					+ (player.getOpenInventory() == null ? "" : ", open '" + player.getOpenInventory().getTitle() + "' " + items(player.getOpenInventory())));
			break;
		case "papi":
			System.out.println(PlaceholderAPI.setPlaceholders(player, rest));
		}
	}

	private static Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		return player != null ? player : server.join(name);
	}

	private static boolean called(Event event) {
		server.callEvent(event);
		return !event.isCancelled();
	}

	private static void die(Player player) {
		player.setHealth(0);
		PlayerDeathEvent event = new PlayerDeathEvent(player);
		server.callEvent(event);
		if (!event.getKeepInventory()) {
			// A death without keepInventory only clears the inventory here; a real server drops
			// the items into the world.
			player.getInventory().clear();
		}
		player.killer = null;
		System.out.println(event.getDeathMessage());
	}

	private static List<String> items(Inventory inventory) {
		List<String> items = new ArrayList<>();
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				items.add(slot + ":" + inventory.getItem(slot));
			}
		}
		return items;
	}
}
