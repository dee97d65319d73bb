/*
 * Static helpers for sending text, translating '&' color codes, and moving a player into and out
 * of the arena. Membership is the plugin's shared players collection: join saves the inventory,
 * resets the player and adds them, and leave removes them and restores that inventory, so the two
 * calls must pair.
 */
package net.CalraNor.KitPvP;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class Utils {
	private static Main m = Main.getPlugin(Main.class);

	public static void sendMessage(CommandSender sender, String msg) {
		sender.sendMessage(msg);
	}

	public static String color(String s) {
		// Turns '&' codes into section-sign codes, so "&aHi" shows as green text.
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public static void join(Player p) {
		if (m.getPlayers().contains(p)) {
			sendMessage(p, color(m.getMessages().getString("Errors.Join")));
			return;
		}
		// Saved before anything is cleared, so leave has the player's own inventory to give back.
		m.saveInventory(p);
		Location location = (Location) m.getData().get("Spawn");
		p.teleport(location);
		sendMessage(p, color(m.getMessages().getString("KitPvP.SelectKit")).replace("%player%", p.getName()));
		p.getInventory().setArmorContents(null);
		p.setHealth(20.0D);
		p.setFoodLevel(20);
		p.setFireTicks(0);
		// getActivePotionEffects() returns a copy, so effects are removed one by one
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		p.getInventory().setItem(0, m.getKitManager().getKitSelector());
		// Added only after every reset step, so the contains check above rejects a second join.
		m.getPlayers().add(p);
	}

	public static void leave(Player p) {
		if (!m.getPlayers().contains(p)) {
			sendMessage(p, color(m.getMessages().getString("Errors.Leave")));
			return;
		}
		m.getPlayers().remove(p);
		m.restoreInventory(p);
		sendMessage(p, color(m.getMessages().getString("KitPvP.Leave")).replace("%player%", p.getName()));
	}
}
