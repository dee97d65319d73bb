/*
 * Handles kit menu clicks and the rules for players in the plugin's player set. Saved inventories
 * are restored on quit and join, hunger stays full, and natural regeneration is blocked so
 * mushroom soup is the healing source. Drops can be forbidden, and dead players are cleared and
 * sent back to spawn with the kit selector. Membership in m.getPlayers() decides whether most
 * handlers act. The menu and selector come from KitManager, and a click is matched by rebuilding
 * each menu item the same way KitManager does.
 */
package net.CalraNor.KitPvP.Listeners;

import java.util.ArrayList;

import net.CalraNor.KitPvP.Main;
import net.CalraNor.KitPvP.UpdaterV2;
import net.CalraNor.KitPvP.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Listeners implements Listener {

	private Main m = Main.getPlugin(Main.class);

	
	@EventHandler
	public void onPlayerLeave(final PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// The inventory is restored before the player is removed from the set; the same steps run
		// on join for a player still in the set.
		if (m.getPlayers().contains(player)) {
			m.restoreInventory(player);
			m.getPlayers().remove(player);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Operators get an UpdaterV2 created on each join.
		if (player.isOp()) new UpdaterV2(player);
		if (m.getPlayers().contains(player)) {
			m.restoreInventory(player);
			m.getPlayers().remove(player);
		}
	}

	@EventHandler
	public void onItemClick(InventoryClickEvent event) {
		// The menu is matched by title text, so any inventory whose title contains "Kits" is
		// handled as the kit menu.
		if (event.getInventory().getTitle().contains("Kits")) {
			// Clicks on empty slots return before the event is cancelled.
			if ((event.getCurrentItem() == null) || (event.getCurrentItem().getType() == Material.AIR)) {
				return;
			}
			// Each preview item is rebuilt exactly as in KitManager.getKitInventory, so equals can
			// find which kit was clicked.
			for (String s : m.getKits().getConfigurationSection("Kits").getKeys(false)) {
				final ItemStack item = new ItemStack(
						m.getKits().getItemStack("Kits." + s + ".previewitem"));
				final ItemMeta itemMeta = item.getItemMeta();
				if (itemMeta == null) continue;
				itemMeta.setDisplayName(Utils.color(m.getKits().getString("Kits." + s + ".displayname")));

				item.setItemMeta(itemMeta);

				if (event.getCurrentItem().equals(item)) {
					Player p = (Player) event.getWhoClicked();

					// Right-click previews the kit and needs kitpvp.previewkit.<kit>; left-click
					// equips it and needs kitpvp.kits.<kit>.
					if (event.isRightClick()) {
						if (p.hasPermission("kitpvp.previewkit." + s)) {
							Inventory inventory = Bukkit.createInventory(null, 54,
									m.getKits().getString("Kits." + s + ".displayname") + " Kit Preview");
							// The armor and inventory entries must be stored as lists of item
							// stacks; the armor pieces go into the preview first, then the other
							// items.
							@SuppressWarnings("unchecked")
							ItemStack[] armorContents = ((ArrayList<ItemStack>) m.getKits()
									.get("Kits." + s + ".armor")).toArray(new ItemStack[0]);
							@SuppressWarnings("unchecked")
							ItemStack[] contents = ((ArrayList<ItemStack>) m.getKits()
									.get("Kits." + s + ".inventory")).toArray(new ItemStack[0]);

							inventory.addItem(armorContents);
							inventory.addItem(contents);
							p.openInventory(inventory);
						} else {
							Utils.sendMessage(p, Utils.color(m.getMessages().getString("Errors.Kit.Permissions")));
						}
					} else if (event.isLeftClick()) {
						if (p.hasPermission("kitpvp.kits." + s)) {
							// The inventory is cleared first so items from an earlier kit don't
							// remain.
							p.getInventory().clear();

							@SuppressWarnings("unchecked")
							ItemStack[] armorContents = ((ArrayList<ItemStack>) m.getKits()
									.get("Kits." + s + ".armor")).toArray(new ItemStack[0]);
							@SuppressWarnings("unchecked")
							ItemStack[] contents = ((ArrayList<ItemStack>) m.getKits()
									.get("Kits." + s + ".inventory")).toArray(new ItemStack[0]);
							p.getInventory().setArmorContents(armorContents);
							p.getInventory().setContents(contents);

							p.closeInventory();
							Utils.sendMessage(p, Utils.color(m.getMessages().getString("KitPvP.Kit.Load"))
									.replace("%kit%", s));
						} else {
							Utils.sendMessage(p, Utils.color(m.getMessages().getString("Errors.Kit.Permissions")));
						}
					}
				}
			}

			// Cancelling the click stops items from being taken out of the menu.
			event.setCancelled(true);
		}

		// Clicks in a preview are cancelled and the inventory is resent to the client, so the
		// shown items stay in place.
		if (event.getInventory().getTitle().contains("Kit Preview")) {
			if ((event.getCurrentItem() == null) || (event.getCurrentItem().getType() == Material.AIR)) {
				return;
			}

			Player p = (Player) event.getWhoClicked();

			p.updateInventory();

			event.setCancelled(true);
		}
	}

	/**
	 * At MONITOR priority this runs after other handlers, so in-game players always end with a
	 * food level of 20.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onFoodLevelChange(final FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (m.getPlayers().contains(p)) {
				e.setFoodLevel(20);
			}
		}
	}

	@EventHandler
	public void onPlayerRegainHealth(final EntityRegainHealthEvent e) {
		if ((e.getEntity() instanceof Player)) {
			Player p = (Player) e.getEntity();
			// Only regeneration from a full hunger bar is blocked, and only for in-game players;
			// other healing still applies.
			if (e.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
				if (m.getPlayers().contains(p)) {
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDrop(PlayerDropItemEvent event) {
		Player p = event.getPlayer();
		// Drops are blocked only when DropItems is false, the player is in game, and the world
		// isn't listed in DisabledWorlds (names compared ignoring case).
		if ((!m.getConfig().getBoolean("DropItems")) && (m.getPlayers().contains(p))) {
			if (m.getConfig().getStringList("DisabledWorlds").stream().noneMatch(p.getWorld().getName()::equalsIgnoreCase)) {
				p.sendMessage(Utils.color("&c&lYou are not allowed to drop items from kitpvp!"));
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		final Player player = event.getEntity();
		final boolean inGame = m.getPlayers().contains(player);
		// The message is blanked first, then replaced in both branches below.
		event.setDeathMessage("");
		
		player.setHealth(20);
		// Because keepInventory is set to true, an in-game player whose items are cleared neither
		// drops nor keeps anything, while players outside the game keep their items.
		if (inGame) player.getInventory().clear();
		if (inGame) event.setDroppedExp(0);

		// With no killer the death is reported as an unknown cause; otherwise the killer is named.
		if (player.getKiller() == null) {
			event.setDeathMessage(player.getName() + " has died from an unknown cause.");
			event.setKeepInventory(true);

			if (inGame) player.getInventory().clear();

		} else {
			final Player killer = event.getEntity().getKiller();
			event.setDeathMessage(killer.getName() + " has killed " + player.getName());
			event.setKeepInventory(true);

			if (inGame) player.getInventory().clear();

		}

	}

	@EventHandler
	public void autoRespawn(final PlayerDeathEvent e) {
		final Player p = e.getEntity();

		if (m.getPlayers().contains(p)) {
			// After 18 ticks the in-game player is respawned and reset, teleported to the Spawn
			// location from the data store, and given the kit selector in slot 0.
			new BukkitRunnable() {

				@Override
				public void run() {
					p.spigot().respawn();
					p.getActivePotionEffects().clear();
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					p.setFoodLevel(20);
					p.setFireTicks(0);

					// Spawn must have been saved in the data store as a Location.
					final Location location = (Location) m.getData().get("Spawn");
					p.teleport(location);
					p.getInventory().setItem(0, m.getKitManager().getKitSelector());
				}

			}.runTaskLater(Main.getPlugin(Main.class), 18L);
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerSoup(final PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (m.getPlayers().contains(player)) {
			// A player at exactly 20 health gets nothing from soup.
			if (player.getHealth() == 20) {
	
			} else {
				int soup = 7;
				if ((event.getAction() == Action.RIGHT_CLICK_AIR)
						|| (event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
					if (player.getItemInHand().getType() == Material.MUSHROOM_SOUP) {
						// Heals 7 and caps at max health: at 15 of 20 health, 15 + 7 = 22 exceeds
						// 20, so health becomes 20.
						player.setHealth(
								player.getHealth() + soup > player.getMaxHealth() ? player.getMaxHealth()
										: player.getHealth() + soup);
						// The held soup turns into a bowl, so each soup heals once.
						event.getPlayer().getItemInHand().setType(Material.BOWL);
					}
				}
			}
		}
	}

	@EventHandler
	public void onRightClick(final PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (m.getPlayers().contains(player)) {
			if ((event.getAction() == Action.RIGHT_CLICK_AIR) || (event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
				// The held item must equal a fresh selector from KitManager, so a renamed or
				// altered compass won't open the menu.
				if (player.getItemInHand().equals(m.getKitManager().getKitSelector())) {
					player.openInventory(m.getKitManager().getKitInventory(player));
				}
			}
		}
	}
}
