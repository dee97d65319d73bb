// Stand-in for the Bukkit API's ItemStack: a Material with an ItemMeta, equal when both are, stored in YAML as a map naming its class.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no amount or durability, unlike Bukkit's ItemStack.
 */
public class ItemStack implements ConfigurationSerializable {
	private Material type;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(ItemStack item) {
		this.type = item.type;
		this.meta = item.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : meta.clone();
	}

	/**
	 * A null meta throws NullPointerException here, while Bukkit takes null to clear the item's
	 * meta.
	 */
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && type == ((ItemStack) other).type && meta.equals(((ItemStack) other).meta);
	}

	@Override
	public String toString() {
		return type + (meta.getDisplayName() == null ? "" : " '" + meta.getDisplayName().replaceAll("\u00a7.", "") + "'");
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", type.name());
		map.put("name", meta.getDisplayName());
		map.put("lore", meta.getLore());
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")));
		item.meta.setDisplayName((String) map.get("name"));
		item.meta.setLore((List<String>) map.get("lore"));
		return item;
	}
}
