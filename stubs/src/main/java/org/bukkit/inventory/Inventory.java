// Stand-in for the Bukkit API's Inventory: titled slots; items put in are copied in, as on a server.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {
	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
	}

	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			int free = Arrays.asList(items).indexOf(null);
			// When no slot is free, the item is dropped silently here, where Bukkit returns what
			// did not fit.
			if (free >= 0) {
				setItem(free, item);
			}
		}
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		clear();
		for (int i = 0; i < contents.length; i++) {
			setItem(i, contents[i]);
		}
	}
}
