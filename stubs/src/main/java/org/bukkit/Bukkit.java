// Stand-in for the Bukkit API's Bukkit: static access to the one stand-in Server.
package org.bukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getPlayer(String name) {
		return server.online.get(name.toLowerCase());
	}

	public static World getWorld(String name) {
		return server.worlds.computeIfAbsent(name, World::new);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		Command command = server.commands.get(words[0].toLowerCase());
		// Undeclared commands, give included, are only printed here; a real server runs its
		// built-in give.
		if (command == null) {
			System.out.println(sender.getName() + " ran /" + line);
			return false;
		}
		return command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
	}
}
