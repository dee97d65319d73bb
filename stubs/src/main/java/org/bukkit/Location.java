// Stand-in for the Bukkit API's Location: a world and a position, stored in YAML as a map naming its class.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Location implements ConfigurationSerializable {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("world", world.getName());
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		return map;
	}

	public static Location deserialize(Map<String, Object> map) {
		return new Location(Bukkit.getWorld((String) map.get("world")), (Double) map.get("x"), (Double) map.get("y"), (Double) map.get("z"));
	}

	/**
	 * Bukkit prints Location{world=…,x=…}; this stub prints "world x y z".
	 */
	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
