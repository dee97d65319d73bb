/*
 * Shows a harmless lightning strike at the player's position, with no damage or fire.
 */
package net.CalraNor.KitPvP.Effects;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Lightning {

	public void playEffect(Player player) {
		
		World w = player.getLocation().getWorld();
		Location l = player.getLocation();
		w.strikeLightningEffect(l);
	}

}
