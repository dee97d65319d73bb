// Stand-in for the Bukkit API's InventoryClickEvent: a left or right click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory inventory;
	private final int slot;
	private final boolean rightClick;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot, boolean rightClick) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.slot = slot;
		this.rightClick = rightClick;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public boolean isRightClick() {
		return rightClick;
	}

	public boolean isLeftClick() {
		// Every non-right click counts as left here, unlike Bukkit.
		return !rightClick;
	}
}
