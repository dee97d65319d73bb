// Stand-in for the Bukkit API's PlayerInventory: 36 slots (slot 0 is the hand) and 4 armor slots, boots first.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = new ItemStack[4];
		for (int i = 0; items != null && i < items.length; i++) {
			armor[i] = items[i] == null ? null : new ItemStack(items[i]);
		}
	}
}
