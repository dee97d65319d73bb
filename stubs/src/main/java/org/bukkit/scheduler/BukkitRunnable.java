// Stand-in for the Bukkit API's BukkitRunnable: a task that the stand-in server's scheduler runs once after a delay.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, 0);
	}
}
