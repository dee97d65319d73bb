// Stand-in for the Bukkit API's World: a world by name; lightning effects are printed.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void strikeLightningEffect(Location location) {
		System.out.println("Lightning strikes at " + location);
	}
}
