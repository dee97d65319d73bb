/*
 * Keeps each player's deaths, kills and levels in the plugin's data store, keyed by UUID, and
 * saves after each change. A death adds to the victim's deaths. When the killer is a player, their
 * kill counter rises, and if Options.Levels is on this may trigger a level-up. A level-up resets
 * the counter to zero and runs the configured reward commands; with Options.Effects on, it also
 * shows lightning for killers who hold kitpvp.effect.lightning. onLogin creates a zeroed record
 * for any player who has no entry.
 */
package net.CalraNor.KitPvP.Listeners;

import java.util.Random;

import net.CalraNor.KitPvP.Effects.Lightning;
import net.CalraNor.KitPvP.Main;
import net.CalraNor.KitPvP.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PvPListeners implements Listener {

	private Main m = Main.getPlugin(Main.class);
	
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		
		//PlayerDeaths
		int deaths = m.getData().getInt(p.getUniqueId().toString() + ".deaths");
		m.getData().set(p.getUniqueId().toString() + ".deaths", deaths + 1);
		m.getData().save();
		
			// The instanceof check also fails when there is no killer, so only kills by players
			// are counted.
			if (e.getEntity().getKiller() instanceof Player) {
				Player k = e.getEntity().getKiller();
				
				//Getting PlayerKills
				int kills = m.getData().getInt(k.getUniqueId().toString() + ".kills");
				
				//Adding a Kill
				m.getData().set(k.getUniqueId().toString() + ".kills", kills + 1);
				m.getData().save();
				
				// Levelling runs only when Options.Levels is true; otherwise kills just add up.
				if (m.getConfig().getBoolean("Options.Levels")) {
					
					
					//Getting The Player Level
					int lvl = m.getData().getInt(k.getUniqueId().toString() + ".levels");
					
					//The kills needed to go up depend on the current level.
					if (lvl < 10) {
						// kills holds the count read before this kill was added. The bar is 15
						// below level 10, 20 below 20, 25 below 30, 30 below 40, 50 below 70, and
						// 15 again from 70 on. Example: at level 5 with 15 stored kills, this kill
						// stores 16, 15 >= 15 passes, the level becomes 6 and kills resets to 0;
						// starting from zero, a level-up takes 16 kills.
						if (kills >= 15) {
							
							// This reads the same value as lvl; the new level is levels + 1.
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							// Resetting kills to 0 starts the count toward the next level.
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									// The lightning is visual only and is shown at the killer's
									// position.
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					} else if (lvl < 20) {
						if (kills >= 20) {
							
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					} else if (lvl < 30) {	
						if (kills >= 25) {
							
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					} else if (lvl < 40) {
						if (kills >= 30) {
							
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					} else if (lvl < 70) {
						if (kills >= 50) {
							
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					} else {
						if (kills >= 15) {
							
							int levels = m.getData().getInt(k.getUniqueId().toString() + ".levels");
							m.getData().set(k.getUniqueId().toString() + ".levels", levels + 1);
							m.getData().set(k.getUniqueId().toString() + ".kills", 0);
							
							//Giving rewards
							rewardPlayer(k, levels + 1);
							m.getData().save();
							
							if (m.getConfig().getBoolean("Options.Effects")) {
								
								//Fun Thing
								if (k.hasPermission("kitpvp.effect.lightning")) {
									Lightning lightning = new Lightning();
									lightning.playEffect(k);
								}
								
							}
						}
					}
				}
			}
	}
	
	
	@EventHandler
	public void onLogin(final PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		
		// A player with no entry under their UUID gets a name and zeroed levels, kills and deaths.
		// Existing records are left as they are, so the stored name is not updated on later joins.
		if (m.getData().get(p.getUniqueId().toString()) == null) {

			m.getData().set(p.getUniqueId().toString() + ".name", p.getName());
			m.getData().set(p.getUniqueId().toString() + ".levels", 0);
			m.getData().set(p.getUniqueId().toString() + ".kills", 0);
			m.getData().set(p.getUniqueId().toString() + ".deaths", 0);
			
			m.getData().save();
		}	
	}
	
	@SuppressWarnings("deprecation")
	private void rewardPlayer(Player player, int level) {
		
		// Keys under LevelRewards are levels. Each command listed under the key equal to the new
		// level runs as the console, with %player% and %level% replaced after color codes are
		// applied. A non-numeric key makes Integer.valueOf throw.
		for (String s : m.getConfig().getConfigurationSection("LevelRewards").getKeys(false)) {
			int rewardLevel = Integer.valueOf(s);
			if (level == rewardLevel) {
				for (String command : m.getConfig().getStringList("LevelRewards." + s)) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							Utils.color(command).replace("%player%", player.getName()).replace("%level%", s));
				}
			}
		}
	}

	/**
	 * Returns a uniform value from lower to upper inclusive: getRandom(1, 3) calls nextInt(3),
	 * which gives 0 to 2, then adds 1.
	 */
	private int getRandom(int lower, int upper) {
		
		Random random = new  Random();
		return random.nextInt(upper - lower + 1) + lower;
	}
}
