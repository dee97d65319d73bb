/*
 * Handles the /kitpvp command for players only: with no argument or an unknown one it prints a
 * help list, otherwise it picks a subcommand from the first argument, ignoring case, and checks a
 * kitpvp.* permission before acting. Spawn and player statistics go to the plugin's data store,
 * kits to the kits store, and texts come from the messages store, all reached through the shared
 * plugin instance. Kits are written by kitcreate from the sender's own inventory and read back by
 * loadkit and previewkit under the key Kits.<name>, so all three must agree on that layout.
 * Joining and leaving are handed to Utils.
 */
package net.CalraNor.KitPvP.Commands;

import java.util.ArrayList;
import java.util.List;

import net.CalraNor.KitPvP.Main;
import net.CalraNor.KitPvP.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class KitPvP implements CommandExecutor {
	/**
	 * Plugin instance looked up once when the executor is built; every store used below is reached
	 * through it.
	 */
	private Main m = Main.getPlugin(Main.class);

	@SuppressWarnings({ "deprecation", "unchecked" })
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console and other non-player senders get no reply; returning true here and at the end
		// keeps Bukkit from printing the plugin.yml usage text.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// The same help block is repeated for unknown subcommands further down; the admin lines
		// appear only with kitpvp.help.
		if (args.length == 0) {
			Utils.sendMessage(sender, Utils.color("&8-=-=- &6KitPvP &8-=-=-"));
			Utils.sendMessage(sender, Utils.color("&7/kitpvp join"));
			Utils.sendMessage(sender, Utils.color("&7/kitpvp leave"));
			if (sender.hasPermission("kitpvp.help")) {
				Utils.sendMessage(sender, Utils.color("&7/kitpvp reload"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp reset <player>"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp loadkit"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp kitcreate"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp previewkit"));
			}
			Utils.sendMessage(sender, Utils.color("&8-=-=- &6KitPvP &8-=-=-"));
			return true;
		}
		if (args[0].equalsIgnoreCase("setspawn")) {
			if (!sender.hasPermission("kitpvp.setspawn")) {
				Utils.sendMessage(sender, Utils.color("&4You do not have access to that command!"));
				return true;
			}
			// The whole Location is stored under Spawn and saved at once, so join can later read
			// it back as a Location.
			m.getData().set("Spawn", p.getLocation());
			m.getData().save();
			Utils.sendMessage(sender, Utils.color(m.getMessages().getString("Spawn.set")));
			return true;
		}
		if (args[0].equalsIgnoreCase("join")) {
			if (!sender.hasPermission("kitpvp.join")) {
				Utils.sendMessage(sender, Utils.color("&4No Permissions"));
				return true;
			}
			// Checked here because Utils.join casts this value and teleports to it without its own
			// null check.
			if (m.getData().get("Spawn") == null) {
				Utils.sendMessage(sender, m.getMessages().getString("Spawn.notset"));
				return true;
			}
			Utils.join(p);
		} else if (args[0].equalsIgnoreCase("leave")) {
			if (!sender.hasPermission("kitpvp.leave")) {
				Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
				return true;
			}
			Utils.leave(p);
		} else if (args[0].equalsIgnoreCase("reload")) {
			if (!sender.hasPermission("kitpvp.reload")) {
				Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
				return true;
			}
			m.getConfig().reload();
			m.getData().reload();
			m.getMessages().reload();
			m.getKits().reload();
			Utils.sendMessage(sender, Utils.color("&aConfigs Reloaded"));
		} else {
			if (args[0].equalsIgnoreCase("kitcreate")) {
				if (!sender.hasPermission("kitpvp.kitcreate")) {
					Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
					return true;
				}
				if (args.length == 1) {
					Utils.sendMessage(sender, Utils.color("&c/kitpvp kitcreate <kitname>"));
					return true;
				}
				String name = args[1];
				// An existing kit of that name is left untouched and the command ends without any
				// message.
				if (m.getKits().get("Kits." + name) != null) {
					return true;
				}
				ItemStack[] contents = p.getInventory().getContents();
				ItemStack[] armorContents = p.getInventory().getArmorContents();
				ArrayList<ItemStack> items = new ArrayList<>();
				ArrayList<ItemStack> armorItems = new ArrayList<>();
				// Empty slots are dropped, so the stored list is packed: items in slots 0 and 5
				// are saved as a two-item list and come back in slots 0 and 1 on loadkit.
				for (int i = 0; i < contents.length; i++) {
					ItemStack item = contents[i];
					if (item != null) {
						items.add(item);
					}
				}
				for (int i = 0; i < armorContents.length; i++) {
					ItemStack item = armorContents[i];
					// Empty armor slots become AIR instead of being skipped, so each piece keeps
					// its index and setArmorContents puts it back in the same armor slot.
					armorItems.add(item != null ? item : new ItemStack(Material.AIR));
				}
				m.getKits().set("Kits." + name + ".inventory", items);
				m.getKits().set("Kits." + name + ".armor", armorItems);
				// The display name starts out as the raw kit name; previewkit uses it for the
				// window title.
				m.getKits().set("Kits." + name + ".displayname", name);
				// The item held at creation time is stored as the kit's preview item.
				m.getKits().set("Kits." + name + ".previewitem", p.getItemInHand());
				m.getKits().save();
				Utils.sendMessage(sender,
						Utils.color(m.getMessages().getString("KitPvP.Kit.Create")).replace("%kit%", name));
				return true;
			}
			if (args[0].equalsIgnoreCase("loadkit")) {
				if (!sender.hasPermission("kitpvp.loadkit")) {
					Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
					return true;
				}
				if (args.length == 1) {
					Utils.sendMessage(sender, Utils.color("&c/kitpvp loadkit <kitname>"));
					return true;
				}
				String name = args[1];
				if (m.getKits().get("Kits." + name) == null) {
					Utils.sendMessage(sender, Utils.color(m.getMessages().getString("Errors.Kit.Exist")));
					return true;
				}
				// Besides kitpvp.loadkit, each kit needs its own kitpvp.kits.<name> node, with the
				// name as typed.
				if (!sender.hasPermission("kitpvp.kits." + name)) {
					Utils.sendMessage(sender, Utils.color(m.getMessages().getString("Errors.Kit.Permissions")));
					return true;
				}
				// Armor is applied before the main contents; both lists come from kitcreate and
				// are cast unchecked from the kits store.
				ItemStack[] armorContents = ((List<ItemStack>) m.getKits().get("Kits." + name + ".armor")).toArray(new ItemStack[0]);
				p.getInventory().setArmorContents(armorContents);
				ItemStack[] contents = ((List<ItemStack>) m.getKits().get("Kits." + name + ".inventory")).toArray(new ItemStack[0]);
				p.getInventory().setContents(contents);
				Utils.sendMessage(sender,
						Utils.color(m.getMessages().getString("KitPvP.Kit.Load")).replace("%kit%", name));
			} else if (args[0].equalsIgnoreCase("previewkit")) {
				if (!sender.hasPermission("kitpvp.previewkit")) {
					Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
					return true;
				}
				if (args.length == 1) {
					Utils.sendMessage(sender, Utils.color("&c/kitpvp previewkit <kitname>"));
					return true;
				}
				String name = args[1];
				if (m.getKits().get("Kits." + name) == null) {
					Utils.sendMessage(sender, Utils.color(m.getMessages().getString("Errors.Kit.Exist")));
					return true;
				}
				// A 54-slot chest view with no holder, titled with the kit's stored display name
				// after color codes are translated.
				Inventory inventory = Bukkit.createInventory(null, 54,
						Utils.color(m.getKits().getString("Kits." + name + ".displayname") + " Kit Preview"));
				ItemStack[] armorContents = ((ArrayList<ItemStack>) m.getKits()
						.get("Kits." + name + ".armor")).toArray(new ItemStack[0]);
				ItemStack[] contents = ((ArrayList<ItemStack>) m.getKits()
						.get("Kits." + name + ".inventory")).toArray(new ItemStack[0]);
				// Armor goes in first, so it fills the first slots; addItem puts each stack in the
				// first slot that can take it, merging with similar stacks.
				inventory.addItem(armorContents);
				inventory.addItem(contents);
				p.openInventory(inventory);
				Utils.sendMessage(sender,
						Utils.color(m.getMessages().getString("KitPvP.Kit.Preview")).replace("%kit%", name));
				return true;
			} else if (args[0].equalsIgnoreCase("reset")) {
				if (!sender.hasPermission("kitpvp.reset")) {
					Utils.sendMessage(sender, Utils.color("&4You do not have access to that command"));
					return true;
				}
				if (args.length == 1) {
					Utils.sendMessage(sender, Utils.color("&c/kitpvp reset <player>"));
					return true;
				}
				// Only online players can be reset, since the UUID is taken from the live Player.
				Player player = Bukkit.getPlayer(args[1]);
				if (player == null) {
					Utils.sendMessage(sender, Utils.color("&cPlayer is not online!"));
					return true;
				}
				// Stops when the data store gives no string at the player's UUID key.
				if (m.getData().getString(player.getUniqueId().toString()) == null) {
					Utils.sendMessage(sender, Utils.color("&cPlayer not found!"));
					return true;
				}
				// Kills and levels are set to zero and saved at once; other keys under the UUID
				// stay as they are.
				m.getData().set(player.getUniqueId().toString() + ".kills", 0);
				m.getData().set(player.getUniqueId().toString() + ".levels", 0);
				m.getData().save();
				Utils.sendMessage(sender,
						Utils.color("&aSuccessfully resetting the " + player.getName() + "'s statistics"));
				return true;
			} else {
				// Unknown subcommands get the same help text as an empty command.
				Utils.sendMessage(sender, Utils.color("&8-=-=- &6KitPvP &8-=-=-"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp join"));
				Utils.sendMessage(sender, Utils.color("&7/kitpvp leave"));
				if (sender.hasPermission("kitpvp.help")) {
					Utils.sendMessage(sender, Utils.color("&7/kitpvp reload"));
					Utils.sendMessage(sender, Utils.color("&7/kitpvp reset <player>"));
					Utils.sendMessage(sender, Utils.color("&7/kitpvp loadkit"));
					Utils.sendMessage(sender, Utils.color("&7/kitpvp kitcreate"));
					Utils.sendMessage(sender, Utils.color("&7/kitpvp previewkit"));
				}
				Utils.sendMessage(sender, Utils.color("&8-=-=- &6KitPvP &8-=-=-"));
			}
		}
		return true;
	}
}
