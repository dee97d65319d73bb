/*
 * Ties a YAML configuration to one file in the plugin's data folder, first copying the bundled
 * resource of that name there when the file is absent.
 */
package net.CalraNor.KitPvP;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigFile extends YamlConfiguration {

	private final File file;

	public ConfigFile(JavaPlugin plugin, String name) {
		file = new File(plugin.getDataFolder(), name);
		if (!file.exists()) {
			plugin.saveResource(name, false);
		}
		reload();
	}

	public void reload() {
		try {
			// Load errors, such as invalid YAML, are only printed, so callers get no exception.
			load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
