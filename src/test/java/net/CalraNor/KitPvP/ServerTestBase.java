/*
 * Supplies the helpers every test class uses: joining named players with given permissions,
 * putting a player into the arena, capturing what a command sends or the server prints, firing
 * events, killing with an optional killer, and reading the saved YAML files back from disk. All
 * state is static, so players, files and the log carry over between tests.
 */
package net.CalraNor.KitPvP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;

// Starts the stand-in server once for all tests (Utils keeps the first plug-in); each test uses its own players.
public abstract class ServerTestBase {
	static final ItemStack SWORD = new ItemStack(Material.DIAMOND_SWORD);
	static final ItemStack HELMET = new ItemStack(Material.IRON_HELMET);
	static final ItemStack SOUP = new ItemStack(Material.MUSHROOM_SOUP);
	static final Logger LOGGER = Logger.getLogger("KitPvP");
	/**
	 * Messages logged to the KitPvP logger, collected so tests can check what the updater
	 * reported.
	 */
	static final List<String> LOG = new ArrayList<>();
	static File folder;
	static Server server;
	static Player admin;
	static Location spawn;

	@BeforeClass
	public static synchronized void start() throws Exception {
		// @BeforeClass runs for each test class, so the null check builds the server and adds the
		// log handler only once per JVM.
		if (server == null) {
			LOGGER.addHandler(new StreamHandler() {
				public void publish(LogRecord record) {
					LOG.add(record.getMessage());
				}
			});
			// Files.createTempDirectory needs the target folder to exist already; each run gets a
			// fresh server root.
			File root = Files.createTempDirectory(Paths.get("target"), "server").toFile();
			// Must match the folder Server gives the plugin, plugins/ followed by the name in
			// plugin.yml.
			folder = new File(root, "plugins/KitPvP");
			server = new Server(root);
			admin = join("Admin");
			admin.setOp(true);
			spawn = new Location(Bukkit.getWorld("world"), 5, 70, 5);
		}
	}

	static Player join(String name, String... permissions) {
		Player player = server.join(name);
		// Permissions are added to the player's list, and a rejoining name gets back the same
		// Player object, keeping its earlier permissions.
		player.permissions.addAll(Arrays.asList(permissions));
		return player;
	}

	static Player inArena(Player player) {
		// Sets the spawn again on every call through the opped admin, so a test that removed it
		// does not break later ones.
		admin.teleport(spawn);
		Bukkit.dispatchCommand(admin, "kitpvp setspawn");
		Bukkit.dispatchCommand(player, "kitpvp join");
		return player;
	}

	// What the player is sent by the command
	static String says(Player player, String command) {
		player.messages.clear();
		Bukkit.dispatchCommand(player, command);
		return String.join("\n", player.messages);
	}

	static <E extends Event> E call(E event) {
		server.callEvent(event);
		return event;
	}

	static PlayerDeathEvent kill(Player victim, Player killer) {
		// The killer is set only for this one event, so later deaths of the same player have none.
		victim.killer = killer;
		PlayerDeathEvent event = call(new PlayerDeathEvent(victim));
		victim.killer = null;
		return event;
	}

	static int stored(Player player, String figure) throws Exception {
		// A missing key gives 0, as getInt returns for an absent path.
		return stored("data.yml").getInt(player.getUniqueId() + "." + figure);
	}

	static YamlConfiguration stored(String file) throws Exception {
		YamlConfiguration yaml = new YamlConfiguration();
		yaml.load(new File(folder, file));
		return yaml;
	}

	// What the server prints while the task runs
	static String printed(Runnable task) {
		// System.out is restored in the finally block even if the task throws, before the bytes
		// are read.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			task.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
