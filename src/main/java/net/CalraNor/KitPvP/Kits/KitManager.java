/*
 * Builds the kit selection menu from the "Kits" section of the kits configuration, plus the
 * compass item that opens it. The constructor records the kit names once, and that count fixes the
 * menu size. The menu's items are rebuilt from the configuration on every call, so the click
 * handler in Listeners can rebuild the same item and compare it with equals.
 */
package net.CalraNor.KitPvP.Kits;

import java.util.ArrayList;
import java.util.List;

import net.CalraNor.KitPvP.Main;
import net.CalraNor.KitPvP.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitManager {

	/**
	 * Kit names are gathered once at construction, without duplicates, so later edits to the
	 * configuration don't change this list.
	 */
	private List<String> kit = new ArrayList<>();

	private Main m = Main.getPlugin(Main.class);

	public KitManager() {
		// With no "Kits" section the list stays empty and the menu keeps 9 slots.
		if (m.getKits().getConfigurationSection("Kits") != null) {
			for (String s : m.getKits().getConfigurationSection("Kits").getKeys(false)) {
				if (!kit.contains(s)) {
					kit.add(s);
				}
			}
		}
	}

	public Inventory getKitInventory(final Player player) {
		Inventory inventory = Bukkit.createInventory(null, 9, "Kits");

		// Pick the smallest inventory size that fits all kits
		if (kit.size() > 54) {
			inventory = Bukkit.createInventory(null, 54, "Kits");
		} else if (kit.size() > 45) {
			inventory = Bukkit.createInventory(null, 54, "Kits");
		} else if (kit.size() > 36) {
			inventory = Bukkit.createInventory(null, 45, "Kits");
		} else if (kit.size() > 27) {
			inventory = Bukkit.createInventory(null, 36, "Kits");
		} else if (kit.size() > 18) {
			inventory = Bukkit.createInventory(null, 27, "Kits");
		} else if (kit.size() > 9) {
			inventory = Bukkit.createInventory(null, 18, "Kits");
		}

		for (String s : m.getKits().getConfigurationSection("Kits").getKeys(false)) {
			final ItemStack item = new ItemStack(
					m.getKits().getItemStack("Kits." + s + ".previewitem"));
			final ItemMeta itemMeta = item.getItemMeta();
			// A kit whose preview item has no meta is left out of the menu.
			if (itemMeta == null) continue;
			itemMeta.setDisplayName(Utils.color(m.getKits().getString("Kits." + s + ".displayname")));

			item.setItemMeta(itemMeta);

			// addItem fills the first free slot, so the menu order follows the configuration's key
			// order; items that don't fit are not added.
			inventory.addItem(item);
		}

		return inventory;
	}

	/**
	 * Returns a new compass on each call; onRightClick compares the held item to it with equals,
	 * so its name and lore must stay the same.
	 */
	public ItemStack getKitSelector() {
		final ItemStack itemStack = new ItemStack(Material.COMPASS);
		final ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(ChatColor.YELLOW + "Kit Selector");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Right-Click to open menu.");
		itemMeta.setLore(lore);
		itemStack.setItemMeta(itemMeta);

		return itemStack;
	}

}
