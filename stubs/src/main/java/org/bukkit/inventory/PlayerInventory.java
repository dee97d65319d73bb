// Stand-in for the Bukkit API's PlayerInventory: 36 slots (slot 0 is the hand) and 4 armor slots, boots first.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private final Inventory armor = new Inventory(4, "Armor");

	public PlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack[] getArmorContents() {
		return armor.getContents();
	}

	public void setArmorContents(ItemStack[] items) {
		armor.setContents(items == null ? new ItemStack[0] : items);
	}
}
