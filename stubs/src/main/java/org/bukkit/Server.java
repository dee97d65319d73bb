// Stand-in for the Minecraft server behind the Bukkit API, its scheduler and plug-in manager: loads the plug-ins whose
// plugin.yml is on the classpath and keeps their commands, listeners and tasks, the players and the worlds.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<JavaPlugin> plugins = new ArrayList<>();
	final Map<String, Command> commands = new HashMap<>();
	final Map<String, Player> online = new HashMap<>();
	final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> known = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long ticks;

	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "console";
		}
	};

	@SuppressWarnings("unchecked")
	public Server(File root) throws Exception {
		Bukkit.server = this;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			Map<String, Object> yml;
			try (InputStream in = url.openStream()) {
				yml = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(this, new PluginDescriptionFile(yml), new File(root, "plugins/" + yml.get("name")));
			plugins.add(plugin);
			if (yml.get("commands") != null) {
				for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
					commands.put(name.toLowerCase(), new Command());
				}
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Player join(String name) {
		// Rejoining returns the same Player object, so its state outlives a quit; a real server
		// makes a new player object for each login.
		Player player = known.computeIfAbsent(name.toLowerCase(), key -> new Player(name, new Location(Bukkit.getWorld("world"), 0, 64, 0)));
		online.put(name.toLowerCase(), player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
	}

	public Server getPluginManager() {
		return this;
	}

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.add(new Object[] { listener, method, handler.priority() });
			}
		}
		handlers.sort(Comparator.comparing(handler -> (EventPriority) handler[2]));
	}

	/**
	 * Every matching handler runs, even one with ignoreCancelled on a cancelled event, which a
	 * real server would skip.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Server getScheduler() {
		return this;
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { ticks + Math.max(delay, 1), period });
	}

	public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
		runTaskTimer(plugin, () -> new Thread(task).start(), delay, period);
	}

	/**
	 * Ticks pass only when tick is called; a real server advances them by itself, twenty a second.
	 */
	public void tick(long count) {
		for (long end = ticks + count; ticks < end;) {
			ticks++;
			for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
				if (task.getValue()[0] == ticks) {
					task.getKey().run();
					if (task.getValue()[1] > 0) {
						task.getValue()[0] += task.getValue()[1];
					} else {
						tasks.remove(task.getKey());
					}
				}
			}
		}
	}
}
